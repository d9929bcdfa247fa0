/*
 * Renders a system notice row. Without the rules phrase, the message is parsed as HTML. With it,
 * the raw text becomes a SpannableString whose first occurrence of the phrase is a link, in the
 * primary color and not underlined, that opens the chat rules web page. CustomClickSpan supplies
 * that styling and leaves onClick to the anonymous subclass.
 */
package com.tencent.edu.module.chat.view.item.view;

import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.edu.module.chat.model.entity.ChatSystemMessage;
import com.tencent.edu.module.webapi.WebOpenUrlActivity;
import com.tencent.edutea.R;

/**
 * 聊天消息 系统
 */
public class ChatSystemItemView extends BaseChatItemView<ChatSystemMessage> {
    private TextView mDescTxt;

    public ChatSystemItemView(ViewGroup parent) {
        super(parent);
    }

    @Override
    public void initView() {
        mDescTxt = (TextView) mView.findViewById(R.id.item_chat_system_txt);
        // Set once here so that links in any later text can receive taps.
        mDescTxt.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void renderView(ChatSystemMessage data) {
        if (data == null || TextUtils.isEmpty(data.mMsg)) {
            return;
        }

        String msg = data.mMsg;
        if (TextUtils.isEmpty(msg)) {
            return;
        }

        if (!msg.contains("查看详细规则")) {
            mDescTxt.setText(Html.fromHtml(msg));
            return;
        }

        String ruleText = "查看详细规则";
        // indexOf finds only the first occurrence, so only that one is clickable; the contains
        // check above ensures it is not -1.
        int startIndex = msg.indexOf(ruleText);
        // On this path the text is shown as plain characters, without HTML parsing.
        SpannableString ss = new SpannableString(msg);
        // 点击打开规则说明页
        ss.setSpan(new CustomClickSpan(mView.getResources().getColor(R.color.primary_color), false) {
            @Override
            public void onClick(View v) {
                WebOpenUrlActivity.startActivity(mView.getContext(), "https://m.edu-site.example/chatRules.html?_bid=167&_wv=4097");
            }
        }, startIndex, startIndex + ruleText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mDescTxt.setText(ss);
    }

    @Override
    public int getLayoutResourseId() {
        return R.layout.item_chat_system;
    }

    /**
     * Abstract ClickableSpan that overrides only drawing; each instance supplies its own onClick.
     */
    private abstract class CustomClickSpan extends ClickableSpan {
        private int mColor;
        private boolean mIsShowUnderline;

        public CustomClickSpan(int color, boolean isShowUnderline) {
            mColor = color;
            mIsShowUnderline = isShowUnderline;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Default link styling is applied first, then the color and the underline flag replace
            // its color and underline.
            super.updateDrawState(ds);
            ds.setColor(mColor);
            ds.setUnderlineText(mIsShowUnderline);
        }
    }
}
