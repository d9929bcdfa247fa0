package com.tencent.edu.module.coursemsg.misc;

import com.tencent.edu.module.chat.presenter.ChatMsgPatternText;

/**
 * Class chat text with its emoticons as image spans; action takes the GRAB_ flags of
 * ChatMsgPatternText (2: system emoticons, 3: system emoticons and emoji).
 */
public class MsgText extends ChatMsgPatternText {
    public MsgText(CharSequence source, int action) {
        super(source, action);
    }
}
