package com.tencent.edu.commonview.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;

/**
 * Pull-to-refresh wrapper whose list is a PinnedGroupExpandableListView.
 */
public class PullToRefreshPinnedGroupExpandableListView extends PullToRefreshExpandableListView {

    public PullToRefreshPinnedGroupExpandableListView(Context context) {
        super(context);
    }

    public PullToRefreshPinnedGroupExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ExpandableListView createRefreshableView(Context context, AttributeSet attrs) {
        return new PinnedGroupExpandableListView(context, attrs);
    }
}
