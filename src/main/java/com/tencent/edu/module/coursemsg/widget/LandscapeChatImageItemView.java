/*
 * Shows the header and error state of an image chat message in the landscape layout: a role tag,
 * nickname, left or right alignment, and failure or hidden-message tips. Each setter looks up its
 * own child views, so the setters can be called in any order after construction. Unlike the text
 * message view, this class sets no content and no spans, and setRole keeps no state.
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

public class LandscapeChatImageItemView extends FrameLayout {
    public LandscapeChatImageItemView(Context context) {
        super(context);
        initView(context);
    }

    public LandscapeChatImageItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LandscapeChatImageItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.layout_chat_image_message_landscape, this);
    }

    /**
     * Re-shows the content and role rows and hides the indicators first, so the result depends
     * only on this message. Failures use the left error image here.
     */
    public void setError(ChatMessage message, boolean self) {
        View contentLayout = findViewById(R.id.chat_content_container);
        View roleLayout = findViewById(R.id.chat_role_container);
        contentLayout.setVisibility(View.VISIBLE);
        roleLayout.setVisibility(View.VISIBLE);
        ImageView errorLeftImage = (ImageView) findViewById(R.id.chat_error_left);
        TextView errorTipsText = (TextView) findViewById(R.id.chat_error_tips);
        errorLeftImage.setVisibility(View.GONE);
        errorTipsText.setVisibility(View.GONE);
        if (message.isError || (message.msgHide && self)) { // 发送失败或者是自己的消息被隔离，都显示失败提示Icon
            errorLeftImage.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(message.errorMessage)) { // 有错误提示才显示
                errorTipsText.setVisibility(View.VISIBLE);
                errorTipsText.setText(message.errorMessage);
            }
        }
        // A hidden message always replaces any error text set above with the hidden notice. For
        // another user's message, the image and role rows are removed as well.
        if (message.msgHide) {
            errorTipsText.setVisibility(View.VISIBLE);
            if (self) {
                errorTipsText.setText("你的该条发言被老师设置为不可见");
            } else {
                // For example, "Bob" shows as "B****" and an empty nickName as "****", and the
                // image and role rows are hidden.
                errorTipsText.setText((TextUtils.isEmpty(message.nickName) ? "" : message.nickName.substring(0, 1)) + "****的一条发言被老师设置为不可见");
                contentLayout.setVisibility(View.GONE);
                roleLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Aligns the message row to the left or the right edge of the container.
     */
    public void setLayout(boolean left) {
        LinearLayout mContainerLayout = (LinearLayout) findViewById(R.id.chat_text_layout);
        int gravity;
        if (left) {
            gravity = Gravity.LEFT;
        } else {
            gravity = Gravity.RIGHT;

        }
        mContainerLayout.setGravity(gravity);
    }

    public void setNickname(String nickname) {
        TextView tabNickName = (TextView) findViewById(R.id.chat_text_nickname);
        tabNickName.setText(nickname);
    }

    /**
     * Five cases are handled: roles 1, 7, 2 and 9 each get their own label and tag color, and any
     * other role gets an empty label, which hides the tag below. The nickname color is not changed
     * here.
     */
    public void setRole(int role) {
        int tabColor;
        String tabText;
        switch (role) {
            case 1:
                tabText = "助教";
                tabColor = Color.argb(0xff, 0xf9, 0xc9, 0x41);
                break;
            case 7:
                tabText = "管理员";
                tabColor = Color.argb(0xff, 0x00, 0xb1, 0xa8);
                break;
            case 2:
                tabText = "老师";
                tabColor = Color.argb(0xff, 0xe5, 0x6e, 0x4c);
                break;
            case 9:
                tabText = "班长";
                tabColor = Color.argb(0xff, 0x53, 0xa1, 0xf0);
                break;
            default:
                tabText = "";
                tabColor = Color.argb(0xff, 0xa6, 0xb7, 0xbb);
        }
        TextView tabRole = (TextView) findViewById(R.id.chat_text_role);
        if (!"".equalsIgnoreCase(tabText)) {
            tabRole.setText(tabText);
            // mutate() keeps the color change on this tag's drawable only; the background must be
            // a GradientDrawable for the cast to succeed.
            GradientDrawable drawable = (GradientDrawable) tabRole.getBackground().mutate();
            drawable.setColor(tabColor);
            tabRole.setVisibility(View.VISIBLE);
        } else {
            tabRole.setText("");
            tabRole.setVisibility(View.GONE);
        }
    }

}
