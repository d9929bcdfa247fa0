package com.tencent.edu.module.coursemsg.misc;

import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

import com.tencent.edu.module.chat.presenter.ChatMsgPatternText;

/**
 * Editable text of the chat input field: after every change the system emoticons and emoji in
 * it are shown as their images, so the field shows what the message will show.
 */
public class MsgTextBuilder extends SpannableStringBuilder {

    public static final Editable.Factory SYS_EMOCTATION_FACORY = new Editable.Factory() {
        @Override
        public Editable newEditable(CharSequence source) {
            return new MsgTextBuilder(source);
        }
    };

    public MsgTextBuilder(CharSequence source) {
        super(source);
        grabEmotcation();
    }

    @Override
    public SpannableStringBuilder replace(int start, int end, CharSequence tb, int tbstart, int tbend) {
        super.replace(start, end, tb, tbstart, tbend);
        grabEmotcation();
        return this;
    }

    private void grabEmotcation() {
        for (ChatMsgPatternText.EmotcationSpan old : getSpans(0, length(), ChatMsgPatternText.EmotcationSpan.class)) {
            removeSpan(old);
        }
        MsgText parsed = new MsgText(toString(), ChatMsgPatternText.GRAB_EMOTCATION);
        for (ChatMsgPatternText.EmotcationSpan span
                : parsed.getSpans(0, parsed.length(), ChatMsgPatternText.EmotcationSpan.class)) {
            setSpan(span, parsed.getSpanStart(span), parsed.getSpanEnd(span), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
