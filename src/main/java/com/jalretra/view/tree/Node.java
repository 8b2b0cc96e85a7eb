/*
 * TreeNode subclass that adds nothing but its type, which DefaultNodeHolder requires when it casts
 * each node.
 */
package com.jalretra.view.tree;

import com.unnamed.b.atv.model.TreeNode;

public class Node extends TreeNode {

    public Node(Object data) {
        super(data);
    }
}
