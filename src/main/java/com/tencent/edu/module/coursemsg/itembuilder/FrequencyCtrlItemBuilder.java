/*
 * Shows the frequency-control notice as a fixed inflated layout. Nothing from the message is
 * bound, so a recycled view is returned as it is, and any other message type gets null.
 */
package com.tencent.edu.module.coursemsg.itembuilder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.edu.module.audiovideo.widget.ClassroomInfoHolder;
import com.tencent.edu.module.coursemsg.msg.BaseMessage;
import com.tencent.edu.module.coursemsg.msg.FrequencyCtrlMessage;
import com.tencent.edutea.R;

public class FrequencyCtrlItemBuilder implements ChatItemBuilder {

    /**
     * Left empty: this row needs no classroom info.
     */
    @Override
    public void setInfoHolder(ClassroomInfoHolder info) {

    }

    @Override
    public View getView(int position, int type, BaseMessage msgItem, View convertView, ViewGroup parent,
                        OnLongClickAndTouchListener listener) {

        if (!(msgItem instanceof FrequencyCtrlMessage)) {
            return null;
        }

        Context context = parent.getContext();

        if (convertView == null) {
            convertView = View.inflate(context, R.layout.layout_frequency_ctrl_view, null);
        }
        return convertView;
    }



}
