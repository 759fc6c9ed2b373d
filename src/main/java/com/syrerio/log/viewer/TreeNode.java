package com.syrerio.log.viewer;

/**
 * <p> A node of the query tree. </p>
 *
 * In the select list each node holds a column label, and the next column is on its right. In
 * the filter a node holds and, or, or an operator; an operator has the column label on its left
 * and the value, as written in the query, on its right.
 * @see QueryTree
 */
public class TreeNode {

    String value;
    TreeNode left;
    TreeNode right;

    /**
     * @param value - label, operator or value of the node.
     * @param left - left child, or null.
     * @param right - right child, or null.
     */
    TreeNode(String value, TreeNode left, TreeNode right) {
        this.value = value;
        this.left = left;
        this.right = right;
    }
}
