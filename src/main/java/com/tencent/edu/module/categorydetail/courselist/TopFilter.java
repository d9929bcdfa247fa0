/*
 * Shows the top filter above the course list from one item's label list. Two or more labels fill a
 * left and a right toggle with the first two labels; one label fills a single toggle with a status
 * icon; a null or empty list hides the whole view. Each toggle's first state comes from the data
 * manager's current label filter. A tap flips the state, redraws the text with the tag name in
 * bold, and reports the label, the new state and a position to the listener. The left and single
 * toggles report position 1, and the right toggle reports 2.
 */
package com.tencent.edu.module.categorydetail.courselist;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tencent.edu.module.categorydetail.coursefilter.data.FilterDataMgr;
import com.tencent.edutea.R;

import java.util.List;

/**
 * 顶部筛选器
 */
public class TopFilter {
    private View parentView;
    private TextView mLeftFilterButton; // 双筛选器左边
    private TextView mRightFilterButton; // 双筛选器右边

    // 单筛选
    private View mTopFilterButton; // 底色背景
    private View mTopFilterStatusImageView; // 右下角图标
    private TextView mTopFilterTextView;
    private OnTagSelectedListener mOnTagSelectedListener;

    public TopFilter(Context context) {
        parentView = LayoutInflater.from(context).inflate(R.layout.view_course_list_top_filter_item, null);

        mTopFilterButton = parentView.findViewById(R.id.btn_filter_top);
        mTopFilterStatusImageView = parentView.findViewById(R.id.img_selected_status);
        mTopFilterTextView = (TextView) parentView.findViewById(R.id.text_filter_top);

        mLeftFilterButton = (TextView) parentView.findViewById(R.id.text_filter_left);
        mRightFilterButton = (TextView) parentView.findViewById(R.id.text_filter_right);
    }

    public View getView() {
        return parentView;
    }

    public void setData(CourseListItemInfo itemInfo, CourseListDataMgr dataMgr) {
        // Everything is hidden first so a reused view does not keep the buttons of an item bound
        // earlier; only the branch below makes the needed parts visible again.
        parentView.setVisibility(View.GONE);
        mTopFilterButton.setVisibility(View.GONE);
        mLeftFilterButton.setVisibility(View.GONE);
        mRightFilterButton.setVisibility(View.GONE);

        List<FilterDataMgr.FilterData.LabelData> labelDatas = itemInfo.mTopFilterData;
        if(labelDatas == null) {
            return;
        }

        // Labels after the second are never shown.
        if (labelDatas.size() > 1) {
            parentView.setVisibility(View.VISIBLE);
            mLeftFilterButton.setVisibility(View.VISIBLE);
            mRightFilterButton.setVisibility(View.VISIBLE);
            // 两个筛选的按钮
            setupSimpleFilterTextView(mLeftFilterButton, labelDatas.get(0), dataMgr, 1);
            setupSimpleFilterTextView(mRightFilterButton, labelDatas.get(1), dataMgr, 2);
        } else if (labelDatas.size() == 1) {
            parentView.setVisibility(View.VISIBLE);
            mTopFilterButton.setVisibility(View.VISIBLE);
            // 单个筛选按钮
            setupTopFilterTextView(labelDatas.get(0), dataMgr);
        }

    }

    public interface OnTagSelectedListener {
        /**
         * checked is the state after the tap; where is 1 for the left or single toggle and 2 for
         * the right toggle.
         */
        void onTagSelected(FilterDataMgr.FilterData.LabelData data, boolean checked, int where);
    }

    public void setOnTagSelectedListener(OnTagSelectedListener onTagSelectedListener) {
        mOnTagSelectedListener = onTagSelectedListener;
    }

    /**
     * 判断一个标签是否被选中
     */
    private boolean isFilterSelected(FilterDataMgr.FilterData.LabelData item, CourseListDataMgr dataMgr) {

        if (dataMgr != null) {
            String currentLabel = dataMgr.getCourseLabelFilter();
            // Checks whether the tag name appears anywhere inside the whole filter string. A null
            // manager or an empty filter means the tag is not selected.
            if (!TextUtils.isEmpty(currentLabel) && currentLabel.contains(item.tagName)) {
                return true;
            }
        }

        return false;
    }

    /**
     * 设置双筛选按钮的文字，标签名加粗
     */
    private void setSimpleFilterText(TextView filterButton, String title) {
        final StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
        final String displayValue = String.format(filterButton.getContext().getString(
                R.string.top_filter_text_simple), title);

        // The bold span starts at 0, so the tag name must open the formatted text for the bold to
        // cover it.
        final int start = 0;
        final int end = start + title.length();
        final Spannable contentText = new SpannableStringBuilder(displayValue);
        contentText.setSpan(boldSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        filterButton.setText(contentText);
    }

    private void setupSimpleFilterTextView(final TextView filterButton, final FilterDataMgr.FilterData.LabelData item,
                                           final CourseListDataMgr dataMgr, final int where) {
        final String title = item.tagName;
        setSimpleFilterText(filterButton, title);
        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state is flipped before redrawing and before notifying, so the listener
                // receives the new state.
                filterButton.setSelected(!filterButton.isSelected());
                setSimpleFilterText(filterButton, title);
                if (mOnTagSelectedListener != null) {
                    mOnTagSelectedListener.onTagSelected(item, filterButton.isSelected(), where);
                }
            }
        });

        // The first state is applied after the listener is attached. setSelected does not trigger
        // the click listener, so binding never notifies.
        filterButton.setSelected(isFilterSelected(item, dataMgr));
    }

    private void setupTopFilterTextView(final FilterDataMgr.FilterData.LabelData item, final CourseListDataMgr dataMgr) {
        final String title = item.tagName;
        // The first state goes through setTopFilterStatus so the text, the selection and the icon
        // agree from the start.
        setTopFilterStatus(title, isFilterSelected(item, dataMgr));
        mTopFilterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new state is the inverse of the button's current selection.
                // setTopFilterStatus stores it, so the listener call below reads it back.
                setTopFilterStatus(title, !mTopFilterButton.isSelected());
                if (mOnTagSelectedListener != null) {
                    // The single toggle always reports position 1, the same as the left toggle of
                    // the pair.
                    mOnTagSelectedListener.onTagSelected(item, mTopFilterButton.isSelected(), 1);
                }
            }
        });
    }

    private void setTopFilterStatus(String title, boolean selected) {
        final StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
        final String displayValue;

        if (selected) {
            displayValue = String.format(mTopFilterTextView.getContext().getString(
                    R.string.top_filter_text_selected), title);
        } else {
            displayValue = String.format(mTopFilterTextView.getContext().getString(
                    R.string.top_filter_text_normal), title);
        }

        // The bold starts at character 4 for the selected format and at 5 for the normal one, and
        // spans the title's length. The title must sit at that offset in each string resource, and
        // setSpan throws if the text is shorter than start plus the title length.
        final int start = selected ? 4 : 5;
        final int end = start + title.length();
        final Spannable contentText = new SpannableStringBuilder(displayValue);
        contentText.setSpan(boldSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        mTopFilterTextView.setText(contentText);

        // The selection state lives on the button, and the corner icon is visible only while the
        // toggle is selected.
        mTopFilterButton.setSelected(selected);
        mTopFilterStatusImageView.setVisibility(selected ? View.VISIBLE : View.GONE);
    }
}
