/*
 * Calls hided on the screen at the top of the navigation stack for every navigation key except
 * ReplaceOnContainer. Under that key the container screen stays in place. The operator always
 * returns Ok and so never blocks a navigation.
 */
package com.elberex.screens.android.app.operators;

import com.elberex.dataset.tree.Node;
import com.elberex.router.StackEntry;
import com.elberex.router.navigation.Navigation;
import com.elberex.router.navigation.NavigationKey;
import com.elberex.router.navigation.NavigationOperator;
import com.elberex.router.navigation.NavigationResult;
import com.elberex.router.navigation.NavigationState;
import com.elberex.screens.Screen;

/**
 * Tells the screen being left that it is hidden. A container keeps its screen on ReplaceOnContainer.
 */
public class AndroidScreenHidedNavigationOperator implements NavigationOperator<Screen> {

    @Override
    public NavigationResult handleNavigation(NavigationKey key, NavigationState<Screen> currentState, Navigation<Screen> validatedNavigation) {
        final Node<StackEntry<Screen>> current = currentState.getCurrentNode();
        // The current node is null while the stack is empty, for example before the first screen
        // is shown.
        if (key != NavigationKey.ReplaceOnContainer && current != null) {
            current.getData().getItem().hided();
        }
        return NavigationResult.Ok;
    }

    /**
     * Reapplying hides nothing.
     */
    @Override
    public void reapplyToCurrentState(NavigationState<Screen> currentState) {
    }
}
