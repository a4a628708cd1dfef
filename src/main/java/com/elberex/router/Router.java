package com.elberex.router;

import com.elberex.dataset.tree.Node;
import com.elberex.router.navigation.Navigation;
import com.elberex.router.navigation.NavigationKey;
import com.elberex.router.navigation.NavigationOperator;
import com.elberex.router.navigation.NavigationState;

import java.util.ArrayList;
import java.util.List;

/**
 * A stack of items kept as a path in a tree: the current node's parent is the previous item. Each
 * navigation changes the stack, then runs the operators in order with the state before the change.
 */
public class Router<T> {
    private final List<NavigationOperator<T>> operators = new ArrayList<>();
    private Node<StackEntry<T>> root;
    private Node<StackEntry<T>> current;

    public void addOperator(NavigationOperator<T> operator) {
        operators.add(operator);
    }

    public void addOperatorBeforeAll(NavigationOperator<T> operator) {
        operators.add(0, operator);
    }

    public void clearOperators() {
        operators.clear();
    }

    public void forward(T item) {
        StackEntry<T> entry = new StackEntry<>(item);
        navigate(NavigationKey.Forward, entry, new Node<>(entry, current));
    }

    /**
     * On an empty stack this is a forward.
     */
    public void replace(T item) {
        if (current == null) {
            forward(item);
            return;
        }
        StackEntry<T> entry = new StackEntry<>(item);
        navigate(NavigationKey.Replace, entry, new Node<>(entry, current.getParent()));
    }

    /**
     * The current item shows the new one inside itself; the stack stays as it is.
     */
    public void replaceOnContainer(T item) {
        navigate(NavigationKey.ReplaceOnContainer, new StackEntry<>(item), current);
    }

    public void setNewRoot(T item) {
        StackEntry<T> entry = new StackEntry<>(item);
        navigate(NavigationKey.NewRoot, entry, new Node<>(entry, null));
    }

    public void back() {
        if (current != null) {
            Node<StackEntry<T>> parent = current.getParent();
            navigate(NavigationKey.Back, parent == null ? null : parent.getData(), parent);
        }
    }

    /**
     * Goes back to the nearest item marked with mark, or to the root when none is.
     */
    public void back(String mark) {
        if (current == null) {
            return;
        }
        Node<StackEntry<T>> node = current;
        while (node != null && !mark.equals(node.getData().getMark())) {
            node = node.getParent();
        }
        navigate(NavigationKey.BackToMark, node == null ? null : node.getData(), node == null ? root : node);
    }

    public void addMark(String mark) {
        current.getData().setMark(mark);
    }

    public T getCurrentItem() {
        return current == null ? null : current.getData().getItem();
    }

    public Node<StackEntry<T>> getCurrentItemNode() {
        return current;
    }

    public int getLength() {
        int length = 0;
        for (Node<StackEntry<T>> node = current; node != null; node = node.getParent()) {
            length++;
        }
        return length;
    }

    public boolean isEmpty() {
        return current == null;
    }

    public void reapplyAllOperatorsToCurrentState() {
        NavigationState<T> state = new NavigationState<>(root, current);
        for (NavigationOperator<T> operator : new ArrayList<>(operators)) {
            operator.reapplyToCurrentState(state);
        }
    }

    private void navigate(NavigationKey key, StackEntry<T> entry, Node<StackEntry<T>> target) {
        NavigationState<T> state = new NavigationState<>(root, current);
        // The state changes first, so an operator that navigates again starts from the new one.
        current = target;
        root = null;
        for (Node<StackEntry<T>> node = current; node != null; node = node.getParent()) {
            root = node;
        }
        Navigation<T> navigation = new Navigation<>(entry);
        for (NavigationOperator<T> operator : new ArrayList<>(operators)) {
            operator.handleNavigation(key, state, navigation);
        }
    }
}
