/*
 * A LinearLayout that inflates its own layout holding a header TextView and an ExtendGridView, and
 * fixes the grid at three columns. Callers fill the grid through getGridView, and setHeaderText
 * shows or hides the header depending on whether its text is empty.
 */
package com.tencent.edu.module.categorydetail.coursefilter.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.edu.commonview.widget.ExtendGridView;
import com.tencent.edutea.R;

public class CourseFilterSectionView extends LinearLayout {

    private static final int ITEM_COLUMNS_NUM = 3;
    private ExtendGridView mExtendGridView;
    private TextView mHeaderView;

    public CourseFilterSectionView(Context context) {
        super(context);

        initLayout();
    }

    public CourseFilterSectionView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initLayout();
    }

    public CourseFilterSectionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initLayout();
    }

    private void initLayout() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflating with this view as the root attaches the layout's children directly, so the
        // findViewById calls below can find them. Every constructor runs this method, so both
        // fields are set once construction ends.
        inflater.inflate(R.layout.view_course_filter_sectionview, this);

        mHeaderView = (TextView) findViewById(R.id.section_header);
        mExtendGridView = (ExtendGridView) findViewById(R.id.section_content);
        // The column count is set only here, at layout setup; anything that changes it later on
        // the returned grid overrides this value.
        mExtendGridView.setNumColumns(ITEM_COLUMNS_NUM);

    }

    /**
     * 本组件的ExtendGridView。
     *
     * @return ExtendGridView
     */
    public ExtendGridView getGridView() {
        return mExtendGridView;
    }

    /**
     * 设置标题文字。
     *
     * @param text 标题文字。
     */
    public void setHeaderText(String text) {
        // Null or empty text hides the header. Non-empty text shows it.
        if (TextUtils.isEmpty(text)) {
            mHeaderView.setVisibility(View.GONE);
        } else {
            mHeaderView.setVisibility(View.VISIBLE);
        }
        // The text is set even when the header is hidden, so null or empty input also clears any
        // earlier header text.
        mHeaderView.setText(text);
    }
}
