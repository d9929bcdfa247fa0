package com.tencent.edu.commonview.widget.TreeView;

import java.util.ArrayList;

/**
 * A node of the tree shown by TreeViewAdapter: id, parent, children, an expanded flag and two
 * free data slots for the row's content and its state.
 */
public class TreeNode {
    private long mId;
    private long mParentId;
    private TreeNode mParentNode;
    private final ArrayList<TreeNode> mChildren = new ArrayList<>();
    private boolean mExpand;
    private boolean mExpandable = true;
    private boolean mClickable = true;
    private Object mExtraData;
    private Object mExtraData2;

    public TreeNode(long id, long parentId, TreeNode parentNode) {
        mId = id;
        mParentId = parentId;
        mParentNode = parentNode;
    }

    public long getId() {
        return mId;
    }

    public void setId(long id) {
        mId = id;
    }

    public long getParentId() {
        return mParentId;
    }

    public TreeNode getParentNode() {
        return mParentNode;
    }

    public ArrayList<TreeNode> getChildren() {
        return mChildren;
    }

    public boolean isLeaf() {
        return mChildren.isEmpty();
    }

    public boolean isExpand() {
        return mExpand;
    }

    public void setExpand(boolean expand) {
        mExpand = expand;
    }

    /**
     * A node that is not expandable keeps its expanded state when tapped.
     */
    public boolean isExpandable() {
        return mExpandable;
    }

    public void setExpandable(boolean expandable) {
        mExpandable = expandable;
    }

    public boolean isClickable() {
        return mClickable;
    }

    public void setClickable(boolean clickable) {
        mClickable = clickable;
    }

    public Object getExtraData() {
        return mExtraData;
    }

    public void setExtraData(Object extraData) {
        mExtraData = extraData;
    }

    public Object getExtraData2() {
        return mExtraData2;
    }

    public void setExtraData2(Object extraData2) {
        mExtraData2 = extraData2;
    }

    /**
     * True when every ancestor is expanded, so the node has a row in the list.
     */
    public boolean isVisible() {
        for (TreeNode parent = mParentNode; parent != null; parent = parent.mParentNode) {
            if (!parent.mExpand) {
                return false;
            }
        }
        return true;
    }
}
