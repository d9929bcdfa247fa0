/*
 * Landscape chat row that inflates one layout into itself and then looks up its child views by id
 * on every setter call, so the setters can run in any order after construction. setContent hides
 * the text on empty content. setError first resets the containers and error widgets and then
 * applies the error and hidden-message rules. setLayout aligns the row by sender, and setRole
 * turns a numeric role into a label and badge color.
 */
package com.tencent.edu.module.coursemsg.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.edu.module.coursemsg.msg.ChatMessage;
import com.tencent.edutea.R;

/**
 * 横屏文本消息单元
 */
public class LandscapeChatTextItemView extends FrameLayout {

    public LandscapeChatTextItemView(Context context) {
        super(context);
        initView(context);
    }

    public LandscapeChatTextItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LandscapeChatTextItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Every constructor ends up here. Inflating with this view as the root attaches the layout's
     * children directly to it, which all later findViewById lookups depend on.
     */
    private void initView(Context context) {
        inflate(context, R.layout.layout_chat_text_message_landscape, this);
    }

    public void setContent(CharSequence content) {
        TextView textView = (TextView) findViewById(R.id.chat_text_content);
        if (!TextUtils.isEmpty(content)) {
            textView.setText(content);
            textView.setVisibility(VISIBLE);
        } else {
            textView.setVisibility(GONE);
        }
    }

    public void setError(ChatMessage msgInfo, boolean isMe) {
        // 重置
        View contentLayout = findViewById(R.id.chat_content_container);
        View roleLayout = findViewById(R.id.chat_role_container);
        // Both containers are made visible and both error widgets hidden first, so state left by
        // an earlier call does not carry over to the next message.
        contentLayout.setVisibility(VISIBLE);
        roleLayout.setVisibility(VISIBLE);

        ImageView errLeftImg = (ImageView) findViewById(R.id.chat_error_left);
        TextView errTips = (TextView) findViewById(R.id.chat_error_tips);
        errLeftImg.setVisibility(GONE);
        errTips.setVisibility(GONE);

        // The left error icon shows for a failed message, or for the current user's own hidden
        // message. In this branch the tip text appears only when errorMessage is non-empty.
        if (msgInfo.isError || (msgInfo.msgHide && isMe)) {
            errLeftImg.setVisibility(VISIBLE);
            if (!TextUtils.isEmpty(msgInfo.errorMessage)) {
                errTips.setVisibility(VISIBLE);
                errTips.setText(msgInfo.errorMessage);
            }
        }
        // A hidden message always shows a tip and replaces any errorMessage text set just above.
        // For another user's message, content and role are hidden and only the nickname's first
        // character is kept, followed by asterisks. An empty or null nickname leaves just the
        // asterisks and the notice.
        if (msgInfo.msgHide) {
            errTips.setVisibility(VISIBLE);
            if (isMe) {
                errTips.setText("你的该条发言被老师设置为不可见");
            } else {
                errTips.setText((TextUtils.isEmpty(msgInfo.nickName) ? "" : msgInfo.nickName.substring(0, 1)) + "****的一条发言被老师设置为不可见");
                contentLayout.setVisibility(GONE);
                roleLayout.setVisibility(GONE);
            }
        }
    }

    public void setLayout(boolean isMe) {
        LinearLayout layout = (LinearLayout) findViewById(R.id.chat_text_layout);
        // Own messages are left-aligned and other people's messages are right-aligned.
        if (isMe) {
            layout.setGravity(Gravity.LEFT);
        } else {
            layout.setGravity(Gravity.RIGHT);
        }
    }

    public void setNickname(String nickname) {
        TextView nickTxt = (TextView) findViewById(R.id.chat_text_nickname);
        nickTxt.setText(nickname);
    }

    public void setRole(int role) {
        String roleDesc = "";
        int argb = 0;
        // Only roles 1, 2, 7 and 9 get a label and badge color. Any other value leaves roleDesc
        // empty, so the grey default color is never applied and the badge is hidden.
        switch (role) {
            case 1:
                roleDesc = "助教";
                argb = Color.argb(255, 0xf9, 0xc9, 0x41);
                break;
            case 2:
                roleDesc = "老师";
                argb = Color.argb(255, 0xe5, 0x6e, 0x4c);
                break;
            case 7:
                roleDesc = "管理员";
                argb = Color.argb(255, 0x00, 0xb1, 0xa8);
                break;
            case 9:
                roleDesc = "班长";
                argb = Color.argb(255, 0x53, 0xa1, 0xf0);
                break;
            default:
                argb = Color.argb(255, 0xa6, 0xb7, 0xbb);
                break;
        }

        TextView roleTxt = (TextView) findViewById(R.id.chat_text_role);
        if (!"".equalsIgnoreCase(roleDesc)) {
            roleTxt.setText(roleDesc);
            // mutate() gives this view its own drawable state, so recoloring does not change other
            // views that share the same background resource. The cast expects the layout to give
            // the role view a GradientDrawable background.
            GradientDrawable gd = (GradientDrawable) roleTxt.getBackground().mutate();
            gd.setColor(argb);
            roleTxt.setVisibility(VISIBLE);
        } else {
            roleTxt.setText("");
            roleTxt.setVisibility(GONE);
        }
    }
}
