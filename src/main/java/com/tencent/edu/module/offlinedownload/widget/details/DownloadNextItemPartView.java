/*
 * Renders a part header row of the download details list, with a title and a selection checkbox.
 * The view is inflated lazily on the first updateView call. Before that, getView returns null and
 * the checkbox methods do nothing. Later updateView calls change nothing. A checkbox tap flips
 * mSelected and reports it with the part id to NextItemPartViewListener.
 */
package com.tencent.edu.module.offlinedownload.widget.details;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.tencent.edutea.R;

public class DownloadNextItemPartView implements INextTaskView, View.OnClickListener {

    private final String mTitleStr;
    private final int mPartId;
    private final Context mContext;
    private TextView mTitleView;
    private CheckBox mCheckBox;
    private View mRootView;
    /**
     * This can be set before inflation; updateView applies it when the checkbox is created.
     */
    private boolean mSelected;
    private NextItemPartViewListener mListener;

    public DownloadNextItemPartView(Context context, int partId, String titleStr) {
        mContext = context;
        mPartId = partId;
        mTitleStr = titleStr;
    }

    private void selectOrNot() {
        mSelected = !mSelected;
        mCheckBox.setChecked(mSelected);
        if (mListener != null) {
            mListener.setSelect(mPartId, mSelected);
        }
    }

    @Override
    public int getChapterId() {
        return 0;
    }

    @Override
    public int getItemId() {
        // A part row uses its part id as its item id and reports chapter id 0.
        return mPartId;
    }

    @Override
    public int getPartId() {
        return mPartId;
    }

    @Override
    public Object getData() {
        return null;
    }

    @Override
    public View getView() {
        return mRootView;
    }

    @Override
    public void hideCheckBox() {
        if (mCheckBox != null) {
            mCheckBox.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isSelected() {
        return mSelected;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.next_item_checkBox:
            selectOrNot();
            break;
        default:
            break;
        }
    }

    public void setListener(NextItemPartViewListener listener) {
        mListener = listener;
    }

    @Override
    public void setSelected(boolean selected) {
        mSelected = selected;
        if (mCheckBox != null) {
            mCheckBox.setChecked(selected);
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
    public void updateView(boolean showCheckBox) {
        // Everything, including the showCheckBox choice, is applied only on this first pass.
        if (mRootView == null) {
            mRootView = View.inflate(mContext, R.layout.layout_download_next_item_part, null);
            mTitleView = (TextView) mRootView.findViewById(R.id.next_item_title_txt);
            mCheckBox = (CheckBox) mRootView.findViewById(R.id.next_item_checkBox);
            if (mSelected) {
                mCheckBox.setChecked(true);
                mCheckBox.setVisibility(View.VISIBLE);
            } else {
                // When showCheckBox is false, an unselected row leaves the checkbox at its layout
                // default.
                if (showCheckBox) {
                    mCheckBox.setVisibility(View.VISIBLE);
                }
            }
            mTitleView.setText(mTitleStr);
            mCheckBox.setOnClickListener(this);
        }
    }

    /**
     * Part rows hold no task data, so refreshes are ignored.
     */
    @Override
    public void refreshData(Object data) {

    }

    @Override
    public int getTaskId() {
        return 0;
    }

    @Override
    public int getViewType() {
        // 0 marks part rows. Chapter rows return 1.
        return 0;
    }

    interface NextItemPartViewListener {
        void setSelect(int partId, boolean status);
    }

}
