/*
 * Renders guide messages in the chat list: the nickname as plain text, and the body parsed as HTML
 * with every link rebuilt as a blue, non-underlined clickable span. onConvert sets the nickname
 * first, then creates a TopicSpanWrapper whose constructor rewrites the content TextView. The
 * wrapper only receives the clicks and draw-state calls forwarded by the per-link spans; it is
 * never placed in the text itself.
 */
package com.tencent.edutea.live.chatlist.item;

import android.graphics.Color;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.tencent.edu.common.base.recycler.BaseRecyclerHolder;
import com.tencent.edu.module.coursemsg.msg.BaseMessage;
import com.tencent.edu.module.coursemsg.msg.ChatMessage;
import com.tencent.edu.module.coursemsg.msg.MsgItemDef;
import com.tencent.edutea.R;
import com.tencent.edutea.live.chatlist.IChatViewHolder;

public class ChatGuideViewHolder implements IChatViewHolder {

    private void setContent(ChatMessage data, BaseRecyclerHolder holder) {
        MsgItemDef.TextItem item = (MsgItemDef.TextItem) data.msgItem;
        // The empty onClick means a tapped link only stores its URL in mURL. The object is created
        // purely for its constructor's effect on the TextView.
        new TopicSpanWrapper((TextView) holder.getView(R.id.txt_content), item.mText) {
            @Override
            public void onClick(final View widget) {
            }
        };
    }

    private void setNickname(ChatMessage data, BaseRecyclerHolder holder) {
        holder.setText(R.id.txt_nickname, data.nickName);
    }

    @Override
    public void onConvert(BaseMessage item, BaseRecyclerHolder holder) {
        ChatMessage data = (ChatMessage) item;
        setNickname(data, holder);
        setContent(data, holder);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_tea_live_chat_guide;
    }

    public abstract class TopicSpanWrapper extends ClickableSpan {
        int mColor = Color.parseColor("#23B8FF") ;
        /**
         * Holds the URL of the most recently tapped link; written by the inner span right before
         * onClick runs.
         */
        String mURL;
        TextView mTextView;
        public TopicSpanWrapper(TextView textView, CharSequence og) {
            super();
            mTextView = textView;
            updateClickSpan(mTextView, og);
        }

        @Override
        public void updateDrawState(TextPaint tp) {
            super.updateDrawState(tp);
            tp.setColor(mColor);
            tp.setUnderlineText(false);
        }

        /**
         * Sets the HTML-parsed text and LinkMovementMethod so link taps are dispatched. It then
         * builds a copy with all spans removed and puts a forwarding ClickableSpan on each
         * original URLSpan range. Example: "<a href=x>Hi</a>3" renders "Hi3" with one span over
         * 0..2. Non-Spannable text is left as parsed, without custom links.
         */
        public void updateClickSpan(TextView textView, CharSequence og) {
            textView.setText(Html.fromHtml(og.toString()));
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            CharSequence text = textView.getText();
            if (text instanceof Spannable) {
                int end = text.length();
                Spannable sp = (Spannable) textView.getText();
                // Collected from sp before the copy is cleared, since style has no spans left to
                // query after clearSpans().
                URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
                SpannableStringBuilder style = new SpannableStringBuilder(text);
                // Removes the stock URLSpans so their own open-the-URL click does not also fire.
                // Any other HTML styling is lost along with them.
                style.clearSpans();// should clear old spans
                for (URLSpan url : urls) {
                    final String linkUrl = url.getURL();
                    style.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            mURL = linkUrl;
                            TopicSpanWrapper.this.onClick(widget);
                        }

                        @Override
                        public void updateDrawState(TextPaint tp) {
                            TopicSpanWrapper.this.updateDrawState(tp);
                        }
                    }, sp.getSpanStart(url),
                            sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                textView.setText(style);
            }
        }

    }
}
