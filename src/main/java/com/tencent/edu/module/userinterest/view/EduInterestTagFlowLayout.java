/*
 * Shows a list of interest tags as checkable views that FlowLayout wraps into rows. setAdapter
 * takes the adapter's tag list and rebuilds all children through notifyDataChanged. For each tag,
 * notifyDataChanged asks the adapter for a view, sets the view's checked state from the tag's
 * mIsSelected flag and installs a click handler. A click first lets the OnInterestTagClickListener
 * veto it. It then flips both the view's checked state and the tag's flag, and reports the tag to
 * the same listener.
 */
package com.tencent.edu.module.userinterest.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.commonview.widget.bubbleeditview.FlowLayout;
import com.tencent.edu.module.userinterest.data.UserInterestInfo.UserCategoryTag;

import java.util.ArrayList;
import java.util.List;

public class EduInterestTagFlowLayout extends FlowLayout {
    private OnInterestTagClickListener mOnInterestTagClickListener;
    /**
     * Starts empty, so notifyDataChanged adds nothing before an adapter is set. After setAdapter
     * it is the very list object the adapter holds, not a copy of it.
     */
    private List<UserCategoryTag> mInterestDatas = new ArrayList<>();
    private EduTagAdapter mEduTagAdapter;

    public EduInterestTagFlowLayout(Context context) {
        this(context, null);
    }

    public EduInterestTagFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EduInterestTagFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * dp to px
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: at density 2.75, 10 dp gives
        // 27.5 + 0.5 = 28.
        return (int) (dpValue * scale + 0.5f);
    }

    public void notifyDataChanged() {
        // Each call drops the existing children and builds the tag views again, so checked states
        // come from the current flags in the list.
        removeAllViews();

        for (int i = 0; i < mInterestDatas.size(); i++) {
            final UserCategoryTag categoryTag = getItem(i);
            // Null entries are logged and skipped, so a child's index can fall behind its data
            // position. The click handler keeps the data position i.
            if (categoryTag == null) {
                LogUtils.i("interest notify", "interest category is null");
                continue;
            }
            final EduTagTextView interestView = (EduTagTextView) mEduTagAdapter.getView(this, i, categoryTag);
            interestView.setDuplicateParentStateEnabled(true);
            MarginLayoutParams lp = new MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            interestView.setLayoutParams(lp);
            addView(interestView);
            interestView.setChecked(categoryTag.mIsSelected);
            final int position = i;
            interestView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mOnInterestTagClickListener) {
                        // The veto is asked before anything changes, with the tag still in its old
                        // state, so deselecting clicks are asked too.
                        if (mOnInterestTagClickListener.isOutOfMaxTag(categoryTag)) {
                            return;
                        }
                    }
                    // The view is toggled from its own checked state and the tag from its own
                    // flag. The two stay in step because notifyDataChanged set the view from the
                    // flag.
                    onSelect(interestView, position);
                    categoryTag.mIsSelected = !categoryTag.mIsSelected;
                    if (mOnInterestTagClickListener != null) {
                        mOnInterestTagClickListener.onSelected(categoryTag);
                    }
                }
            });
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void onSelect(EduTagTextView tag, int pos) {
        setChildChecked(tag, pos, !tag.isChecked());
    }

    private void setChildChecked(EduTagTextView tag, int pos, boolean checked) {
        tag.setChecked(checked);
    }


    public void setAdapter(EduTagAdapter adapter) {
        mEduTagAdapter = adapter;
        mInterestDatas = adapter.getTagDatas();
        notifyDataChanged();
    }

    public UserCategoryTag getItem(int position) {
        if (mInterestDatas == null || position >= mInterestDatas.size()) {
            return null;
        }
        return mInterestDatas.get(position);
    }


    public void setHorizSpace(float horizSpace) {
        this.mHorizontalSpace = horizSpace;
    }

    public void setVerticalSpace(float verticalSpace) {
        this.mVerticalSpace = verticalSpace;
    }

    public void setOnInterestTagClickListener(OnInterestTagClickListener mOnInterestTagClickListener) {
        this.mOnInterestTagClickListener = mOnInterestTagClickListener;
    }

    public static abstract class EduTagAdapter<T> {
        private List<T> mTagDatas;

        public EduTagAdapter(List<T> datas) {
            // The caller's list is copied, so later changes to it do not reach the layout.
            mTagDatas = new ArrayList<T>(datas);
        }

        public abstract View getView(EduInterestTagFlowLayout parent, int position, T el);


        public T getItem(int position) {
            if (mTagDatas == null || position >= mTagDatas.size()) {
                return null;
            }
            return mTagDatas.get(position);
        }

        public List<T> getTagDatas() {
            return mTagDatas;
        }
    }

    public interface OnInterestTagClickListener {
        /**
         * Returning true makes the click do nothing: neither the view nor the tag changes, and
         * onSelected is not called.
         */
        boolean isOutOfMaxTag(UserCategoryTag currentSelect);

        void onSelected(UserCategoryTag selected);
    }
}
