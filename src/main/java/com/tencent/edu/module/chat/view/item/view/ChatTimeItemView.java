/*
 * Renders a timestamp divider row in the chat list by formatting the message's mTime with
 * DateUtil.
 */
package com.tencent.edu.module.chat.view.item.view;

import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.edu.common.utils.DateUtil;
import com.tencent.edu.module.chat.model.entity.BaseChatMessage;
import com.tencent.edutea.R;

/**
 * 聊天消息 时间
 */
public class ChatTimeItemView extends BaseChatItemView<BaseChatMessage> {
    private TextView mTimeTxt;

    public ChatTimeItemView(ViewGroup parent) {
        super(parent);
    }

    private String convertTime(long time) {
        String timeStr;
        // Times from today show only hours and minutes, such as 09:05; other times add the year,
        // month and day before the time.
        if (DateUtil.isSameDayWithToday(time)) {
            timeStr = DateUtil.formatTime(time, "HH:mm");
        } else {
            timeStr = DateUtil.formatTime(time, "yyyy年M月d日 HH:mm");
        }
        return timeStr;
    }

    @Override
    public void initView() {
        mTimeTxt = (TextView) mView.findViewById(R.id.item_chat_time_txt);
    }

    @Override
    public void renderView(BaseChatMessage data) {
        mTimeTxt.setText(convertTime(data.mTime));
    }

    @Override
    public int getLayoutResourseId() {
        return R.layout.item_chat_time;
    }
}
