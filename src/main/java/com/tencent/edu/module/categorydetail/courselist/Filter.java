/*
 * Builds a titled block of equal-width round tag buttons from one FilterData and reports the
 * tapped tag's content to an optional listener. The view is inflated once in the constructor, and
 * setData may be called again to replace the header and all the buttons.
 */
package com.tencent.edu.module.categorydetail.courselist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tencent.edu.common.utils.DeviceInfo;
import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edu.commonview.widget.bubbleeditview.FlowLayout;
import com.tencent.edu.module.categorydetail.coursefilter.data.FilterDataMgr;
import com.tencent.edu.module.categorydetail.coursefilter.widget.RoundFilterItem;
import com.tencent.edutea.R;

/**
 * 筛选器
 */
public class Filter {
    private View parentView;
    private FlowLayout tagContainer;
    private TextView header;
    private OnTagSelectedListener mOnTagSelectedListener;
    private FilterDataMgr.FilterData mFilterData;
    public interface OnTagSelectedListener {
        /**
         * Receives the ContentData of the tapped button.
         */
        public void onTagSelected(FilterDataMgr.FilterData.ContentData data);
    }

    public Filter(Context context) {
        parentView = LayoutInflater.from(context).inflate(R.layout.view_course_list_filter, null);
        tagContainer = (FlowLayout) parentView.findViewById(R.id.filter_item_container);
        header = (TextView) parentView.findViewById(R.id.filter_header_txt);
    }

    public View getView() {
        return parentView;
    }

    public void setData(FilterDataMgr.FilterData data) {
        mFilterData = data;
        header.setText(mFilterData.header);
        // Clearing first lets the same view be refilled without keeping buttons from the previous
        // data.
        tagContainer.removeAllViews();
        // 屏幕宽度
        int dw = DeviceInfo.getScreenWidth(parentView.getContext());
        // Fits three buttons per row after 14dp of padding on each side. For example, a 1080px
        // screen at density 3 gives (1080 - 84) / 3 = 332px per button, with integer division
        // dropping any remainder.
        int itemWidth = (dw - PixelUtil.dp2px(14) * 2) / 3;
        for (final FilterDataMgr.FilterData.ContentData contentData : mFilterData.list) {
            Button item = new RoundFilterItem(parentView.getContext(), contentData.name, itemWidth);
            tagContainer.addView(item);
            item.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so it may be set before or after
                    // setData. With no listener set, taps do nothing.
                    if (mOnTagSelectedListener != null) {
                        mOnTagSelectedListener.onTagSelected(contentData);
                    }

                }
            });
        }
    }

    public void setOnTagSelectedListener(OnTagSelectedListener onTagSelectedListener) {
        mOnTagSelectedListener = onTagSelectedListener;
    }
}
