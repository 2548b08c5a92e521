package com.zaldavel.fineepublib.epubviewer.epub;

import com.zaldavel.fineepublib.epubviewer.tree.Node;

import java.util.ArrayList;

/**
 * The NCX table of contents, as a tree and as a flat list in reading order.
 */
public class TableOfContents {

    private final ArrayList<Node<NavPoint>> navTree;

    private final ArrayList<NavPoint> navPoints = new ArrayList<>();

    TableOfContents(ArrayList<Node<NavPoint>> navTree) {
        this.navTree = navTree;
        flatten(navTree);
    }

    private void flatten(ArrayList<Node<NavPoint>> nodes) {
        for (Node<NavPoint> node : nodes) {
            navPoints.add(node.getData());
            flatten(node.getChildren());
        }
    }

    /**
     * Number of entries at all levels.
     */
    public int size() {
        return navPoints.size();
    }

    /**
     * Every entry, each parent before its children.
     */
    public ArrayList<NavPoint> getNavPoints() {
        return navPoints;
    }

    /**
     * The top-level entries; nested entries are their children.
     */
    public ArrayList<Node<NavPoint>> getNavTree() {
        return navTree;
    }
}
