package com.elberex.router.navigation;

/**
 * Mirrors a navigation elsewhere. It gets the state before the change.
 */
public interface NavigationOperator<T> {
    NavigationResult handleNavigation(NavigationKey key, NavigationState<T> currentState, Navigation<T> validatedNavigation);

    void reapplyToCurrentState(NavigationState<T> currentState);
}
