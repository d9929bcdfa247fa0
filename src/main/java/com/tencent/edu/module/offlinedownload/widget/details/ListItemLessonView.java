/*
 * Lesson row whose layout is inflated only on the first updateView; until then getView returns
 * null, and the selection and checkbox calls only record state or do nothing. The checkbox's first
 * state comes once, at inflation, from the selected flag and the checkbox mode, and afterwards
 * setSelected, showCheckBox and hideCheckBox change it directly. The row carries no data object.
 */
package com.tencent.edu.module.offlinedownload.widget.details;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.tencent.edutea.R;

/**
 * 课时节点
 */

public class ListItemLessonView implements ITaskView {

    private CheckBox mCheckBox;
    private View     mRootView;

    private boolean mSelected;

    /**
     * Returned by getItemId and filled from the constructor's taskId argument.
     */
    private final int mLessonId;
    private final String mTitleStr;
    private TextView     mTitleView;
    private final Context mContext;

    public ListItemLessonView(Context context, int taskId, String titleStr) {
        mContext = context;
        mLessonId = taskId;
        mTitleStr = titleStr;
    }

    @Override
    public int getItemId() {
        return mLessonId;
    }

    @Override
    public int getViewType() {
        return TYPE_PARENT;
    }

    @Override
    public View getView() {
        return mRootView;
    }

    @Override
    public void refreshData(Object o) {

    }

    @Override
    public Object getData() {
        return null;
    }

    @Override
    public void updateView(boolean checkBoxShow) {
        // Later calls do nothing, so later mode changes reach this row only through showCheckBox
        // and hideCheckBox.
        if (mRootView == null) {
            mRootView =  LayoutInflater.from(mContext).inflate(R.layout.layout_download_task_item_lession, null);
            mTitleView = (TextView) mRootView.findViewById(R.id.titleTextView);
            mCheckBox = (CheckBox) mRootView.findViewById(R.id.checkBox);
            // A selected row shows its checked box even while checkbox mode is off.
            if (mSelected) {
                mCheckBox.setChecked(true);
                mCheckBox.setVisibility(View.VISIBLE);
            } else if (checkBoxShow) {
                mCheckBox.setVisibility(View.VISIBLE);
            }
            mTitleView.setText(mTitleStr);
        }
    }

    @Override
    public boolean isSelected() {
        return mSelected;
    }

    @Override
    public void setSelected(boolean isSelected) {
        mSelected = isSelected;
        if (mCheckBox != null) {
            mCheckBox.setChecked(mSelected);
            // Any selection change, true or false, makes the checkbox visible.
            mCheckBox.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showCheckBox() {
        if (mCheckBox != null) {
            mCheckBox.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void hideCheckBox() {
        if (mCheckBox != null) {
            mCheckBox.setVisibility(View.GONE);
        }
    }
}
