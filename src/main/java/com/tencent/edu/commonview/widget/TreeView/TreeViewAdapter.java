package com.tencent.edu.commonview.widget.TreeView;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter for a tree: optional top views, then one row per visible node (every ancestor
 * expanded). Built with a list, it expands or collapses a node when its row is tapped.
 */
public abstract class TreeViewAdapter extends BaseAdapter {

    public interface OnTreeNodeTouchListener {
        void onCollapse(TreeNode node, int position);

        void onExpand(TreeNode node, int position);
    }

    private final ArrayList<TreeNode> mAllNodes = new ArrayList<>();
    private final ArrayList<TreeNode> mVisibleNodes = new ArrayList<>();
    private final ArrayList<View> mTopViews = new ArrayList<>();
    private OnTreeNodeTouchListener mListener;

    public TreeViewAdapter() {
    }

    public TreeViewAdapter(ListView listView) {
        listenItemClick(listView);
    }

    public TreeViewAdapter(PullToRefreshListView listView) {
        listenItemClick(listView.getRefreshableView());
    }

    private void listenItemClick(final ListView listView) {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                doExpandOrCollapse(position - listView.getHeaderViewsCount());
            }
        });
    }

    /**
     * Row view of a node; position counts the top views too.
     */
    public abstract View getConvertView(TreeNode node, int position, View convertView, ViewGroup parent);

    /**
     * @param nodes all nodes, flattened with TreeNodeHelper.addNode; null shows none
     */
    public void initNodes(List<TreeNode> nodes) {
        mAllNodes.clear();
        if (nodes != null) {
            mAllNodes.addAll(nodes);
        }
        refresh();
    }

    public ArrayList<TreeNode> getAllNodes() {
        return mAllNodes;
    }

    public void setTopViewList(ArrayList<View> viewList) {
        mTopViews.clear();
        if (viewList != null) {
            mTopViews.addAll(viewList);
        }
    }

    public void setOnTreeNodeClickListener(OnTreeNodeTouchListener listener) {
        mListener = listener;
    }

    private void refresh() {
        mVisibleNodes.clear();
        for (TreeNode node : mAllNodes) {
            if (node.isVisible()) {
                mVisibleNodes.add(node);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Toggles the node at the position if it has children and is expandable, and tells the
     * listener.
     */
    public void doExpandOrCollapse(int position) {
        TreeNode node = getItem(position);
        if (node == null || node.isLeaf() || !node.isExpandable()) {
            return;
        }
        node.setExpand(!node.isExpand());
        refresh();
        if (mListener != null) {
            if (node.isExpand()) {
                mListener.onExpand(node, position);
            } else {
                mListener.onCollapse(node, position);
            }
        }
    }

    /**
     * Toggles the first node with children that has the id.
     *
     * @return its position in the list afterwards, or -1 when there is none or it is hidden
     */
    public int doExpandOrCollapseWithId(long nodeId) {
        for (TreeNode node : mAllNodes) {
            if (node.getId() == nodeId && !node.isLeaf()) {
                int position = mVisibleNodes.indexOf(node);
                if (position < 0) {
                    return -1;
                }
                doExpandOrCollapse(position + mTopViews.size());
                return mVisibleNodes.indexOf(node) + mTopViews.size();
            }
        }
        return -1;
    }

    /**
     * Collapses every expandable node except the given one and its ancestors.
     */
    public void closeAllNodeButOne(TreeNode keep) {
        for (TreeNode node : mAllNodes) {
            if (node.isExpandable() && !node.isLeaf()) {
                node.setExpand(isSelfOrAncestor(node, keep));
            }
        }
        refresh();
    }

    private static boolean isSelfOrAncestor(TreeNode node, TreeNode of) {
        for (TreeNode n = of; n != null; n = n.getParentNode()) {
            if (n == node) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getCount() {
        return mTopViews.size() + mVisibleNodes.size();
    }

    /**
     * @return the node at the position, or null for a top view or a position out of range
     */
    @Override
    public TreeNode getItem(int position) {
        int index = position - mTopViews.size();
        if (index < 0 || index >= mVisibleNodes.size()) {
            return null;
        }
        return mVisibleNodes.get(index);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position < mTopViews.size() ? IGNORE_ITEM_VIEW_TYPE : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position < mTopViews.size()) {
            return mTopViews.get(position);
        }
        return getConvertView(getItem(position), position, convertView, parent);
    }
}
