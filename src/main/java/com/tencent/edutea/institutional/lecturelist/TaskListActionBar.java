/*
 * Builds the task list screen's action bar from a custom layout with a back button, a title and a
 * hidden standby label. The back button closes the screen only when the bar's context is an
 * Activity.
 */
package com.tencent.edutea.institutional.lecturelist;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.edu.commonview.activity.BaseActionBar;
import com.tencent.edutea.R;

public class TaskListActionBar extends BaseActionBar {

    private ImageView mBackBtn;
    private TextView mTitleView;
    private TextView mStandby;

    public TaskListActionBar(Context context) {
        super(context);

        initView();
    }

    private void initView() {
        if (mContext == null) {
            return;
        }

        mContentView = LayoutInflater.from(mContext).inflate(R.layout.view_task_list_action_bar, null);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mContentView.setLayoutParams(layoutParams);
        if (mContentView == null) {
            return;
        }
        mBackBtn = (ImageView) mContentView.findViewById(R.id.task_list_back_btn);
        mTitleView = (TextView) mContentView.findViewById(R.id.task_list_title);
        mStandby = (TextView) mContentView.findViewById(R.id.tv_left_standby);
        // INVISIBLE hides the label but keeps its space in the layout, so the other views in the
        // bar keep their positions.
        mStandby.setVisibility(View.INVISIBLE);

        // 设置返回按钮的点击事件
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 返回键的点击事件处理。
                if (mContext instanceof Activity) {
                    ((Activity) mContext).finish();
                }
            }
        });
    }

    @Override
    public void setTitle(String title) {
        // Does nothing when the title view was not found, for example when the context was null at
        // construction.
        if(mTitleView != null){
            mTitleView.setText(title);
        }
    }
}
