package com.zaldavel.fineepublib.epubviewer.tree;

import java.util.ArrayList;

/**
 * One node of a tree, holding its data and its children in order.
 */
public class Node<T> {

    private final T data;

    private final ArrayList<Node<T>> children = new ArrayList<>();

    public Node(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }

    public ArrayList<Node<T>> getChildren() {
        return children;
    }

    public void addChild(Node<T> child) {
        children.add(child);
    }
}
