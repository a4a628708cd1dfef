/*
 * Destroys each screen that a router navigation takes off the stack, walking from the current node
 * up through its parents. It always answers Ok and does nothing on reapply.
 */
package com.elberex.screens.routing;

import com.elberex.dataset.tree.Node;
import com.elberex.router.StackEntry;
import com.elberex.router.navigation.Navigation;
import com.elberex.router.navigation.NavigationKey;
import com.elberex.router.navigation.NavigationOperator;
import com.elberex.router.navigation.NavigationResult;
import com.elberex.router.navigation.NavigationState;
import com.elberex.screens.Screen;

/**
 * Destroys the screens that a navigation takes off the stack, so their subscriptions are disposed.
 */
public class ScreenNavigationOperator implements NavigationOperator<Screen> {

    @Override
    public NavigationResult handleNavigation(NavigationKey key, NavigationState<Screen> currentState, Navigation<Screen> validatedNavigation) {
        Node<StackEntry<Screen>> current = currentState.getCurrentNode();
        // Back and Replace drop only the current entry, and keys not listed here destroy nothing.
        switch (key) {
            case Back:
            case Replace:
                destroyUpTo(current, current.getParent());
                break;
            case BackToMark:
                StackEntry<Screen> target = validatedNavigation.getEntry();
                Node<StackEntry<Screen>> node = current;
                // Climbs to the node holding the target entry, compared by reference, or to the
                // root if no node holds it. With stack A, B, C and target A, C and B are destroyed
                // and A is kept.
                while (node.getParent() != null && node.getData() != target) {
                    node = node.getParent();
                }
                destroyUpTo(current, node);
                break;
            case NewRoot:
                // A null end lets the walk run past the root, so every screen on the stack is
                // destroyed.
                destroyUpTo(current, null);
                break;
            default:
                break;
        }
        return NavigationResult.Ok;
    }

    private void destroyUpTo(Node<StackEntry<Screen>> from, Node<StackEntry<Screen>> to) {
        for (Node<StackEntry<Screen>> node = from; node != null && node != to; node = node.getParent()) {
            node.getData().getItem().destroy();
        }
    }

    @Override
    public void reapplyToCurrentState(NavigationState<Screen> currentState) {
    }
}
