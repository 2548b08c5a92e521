package com.zaldavel.androidofflinelibrary.ui.epub.epubvertical.fragments;

import com.zaldavel.androidofflinelibrary.ui.starter.tabbed.indexes.TabIndexPresenter;
import com.zaldavel.fineepublib.epubviewer.epub.NavPoint;
import com.zaldavel.fineepublib.epubviewer.tree.Node;
import com.unnamed.b.atv.model.TreeNode;

import java.util.List;

/**
 * Turns tables of contents into AndroidTreeView trees, keeping their nesting and order.
 */
public class NavTreeCreator {

    /**
     * One book's tree; each node's value is its NavPoint.
     */
    public static TreeNode getNavTree(List<Node<NavPoint>> navMap) {
        TreeNode root = TreeNode.root();
        for (Node<NavPoint> node : navMap) {
            root.addChild(createNode(node, null));
        }
        return root;
    }

    /**
     * The trees of several books under one root, book after book; each node's value is a
     * SingleTreeBookHolder of its NavPoint and book.
     */
    public static TreeNode getTabNavTree(List<TabIndexPresenter.TreeBookHolder> treeHolders) {
        TreeNode root = TreeNode.root();
        for (TabIndexPresenter.TreeBookHolder book : treeHolders) {
            for (Node<NavPoint> node : book.getTreeNodes()) {
                root.addChild(createNode(node, book));
            }
        }
        return root;
    }

    private static TreeNode createNode(Node<NavPoint> node, TabIndexPresenter.TreeBookHolder book) {
        TreeNode treeNode = new TreeNode(book == null ? node.getData()
                : new TabIndexPresenter.SingleTreeBookHolder(book.getBookTitle(), node.getData(), book.getBookPath()));
        for (Node<NavPoint> child : node.getChildren()) {
            treeNode.addChild(createNode(child, book));
        }
        return treeNode;
    }
}
