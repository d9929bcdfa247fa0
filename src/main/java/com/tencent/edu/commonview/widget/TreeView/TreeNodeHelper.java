package com.tencent.edu.commonview.widget.TreeView;

import java.util.List;

/**
 * Flattens trees of TreeNodes into the list TreeViewAdapter shows.
 */
public class TreeNodeHelper {

    /**
     * Appends the node and then its descendants, depth first, in child order.
     */
    public static void addNode(List<TreeNode> nodes, TreeNode node) {
        nodes.add(node);
        for (TreeNode child : node.getChildren()) {
            addNode(nodes, child);
        }
    }
}
