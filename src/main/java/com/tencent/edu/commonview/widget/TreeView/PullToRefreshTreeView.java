package com.tencent.edu.commonview.widget.TreeView;

import android.content.Context;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * Pull-to-refresh list for showing a tree with a TreeViewAdapter.
 */
public class PullToRefreshTreeView extends PullToRefreshListView {

    public PullToRefreshTreeView(Context context) {
        super(context);
    }

    public PullToRefreshTreeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
