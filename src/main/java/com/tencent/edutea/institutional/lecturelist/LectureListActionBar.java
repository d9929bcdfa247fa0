/*
 * Builds the lecture list's action bar: it inflates a custom layout as the bar's content view, and
 * callers can change only its title text.
 */
package com.tencent.edutea.institutional.lecturelist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.edu.commonview.activity.BaseActionBar;
import com.tencent.edutea.R;

public class LectureListActionBar extends BaseActionBar {

    private TextView mTitleView;

    public LectureListActionBar(Context context) {
        super(context);

        initView();
    }

    private void initView() {
        if (mContext == null) {
            return;
        }

        // The layout is inflated without a parent, so the layout params are set here explicitly:
        // full width, with the height wrapping the content.
        mContentView = LayoutInflater.from(mContext).inflate(R.layout.view_lecture_list_action_bar, null);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mContentView.setLayoutParams(layoutParams);
        if (mContentView == null) {
            return;
        }
        mTitleView = (TextView) mContentView.findViewById(R.id.lecture_list_title);
    }

    @Override
    public void setTitle(String title) {
        if(mTitleView != null){
            mTitleView.setText(title);
        }
    }
}
