package com.elberex.router.navigation;

import com.elberex.dataset.tree.Node;
import com.elberex.router.StackEntry;

/**
 * The router's stack: its root and current node (both null when empty).
 */
public class NavigationState<T> {
    private final Node<StackEntry<T>> root;
    private final Node<StackEntry<T>> currentNode;

    public NavigationState(Node<StackEntry<T>> root, Node<StackEntry<T>> currentNode) {
        this.root = root;
        this.currentNode = currentNode;
    }

    public Node<StackEntry<T>> getRoot() {
        return root;
    }

    public Node<StackEntry<T>> getCurrentNode() {
        return currentNode;
    }
}
