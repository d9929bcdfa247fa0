package com.tencent.edu.module.categorydetail.component;

import android.view.View;

import com.tencent.edu.common.base.recycler.BaseRecyclerHolder;

/**
 * A row of the search suggestions: its text view shows the suggestion with the typed keyword highlighted.
 */
public class SearchResultViewHolder extends BaseRecyclerHolder {

    public SearchResultViewHolder(View itemView) {
        super(itemView);
    }

    public SearchResultViewHolder setHighlightText(int viewId, String text, String keyword) {
        CourseNameTipsTextView textView = getView(viewId);
        textView.setHighlightText(text, keyword);
        return this;
    }
}
