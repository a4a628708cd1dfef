/*
 * Applies router navigation steps to two view containers. The main container shows one opaque
 * screen view, and the transparent container stacks overlay views on top of it. handleNavigation
 * switches on the navigation key. The back-style keys remove the current view, and when the target
 * is transparent they also place the screen beneath it in the main container. Forward, replace and
 * new-root lazily build the target view and call the presenter's viewCreated only on that first
 * build. Every case returns Ok, and reapplyToCurrentState does nothing.
 */
package com.elberex.screens.android.app.operators;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.elberex.dataset.tree.Node;
import com.elberex.router.StackEntry;
import com.elberex.router.navigation.Navigation;
import com.elberex.router.navigation.NavigationKey;
import com.elberex.router.navigation.NavigationOperator;
import com.elberex.router.navigation.NavigationResult;
import com.elberex.router.navigation.NavigationState;
import com.elberex.screens.Screen;
import com.elberex.screens.android.screen.base.AndroidView;
import com.elberex.screens.android.screen.container.ContainerScreen;
import com.elberex.screens.types.base.presenter.Presenter;

public class AndroidScreenNavigationOperator implements NavigationOperator<Screen> {

    private final ViewGroup container;
    private final ViewGroup transparentContainer;
    private final View progress;
    private final Activity activity;

    public AndroidScreenNavigationOperator(ViewGroup transparentContainer, ViewGroup container, View progress, Activity activity) {
        this.transparentContainer = transparentContainer;
        this.container = container;
        this.progress = progress;
        this.activity = activity;
    }

    @Override
    public NavigationResult handleNavigation(NavigationKey key, NavigationState<Screen> currentState, Navigation<Screen> validatedNavigation) {
        switch (key) {
            // If the current screen is an overlay, it is removed from the overlay stack; the main
            // container is always cleared. The target is then shown, and a transparent target also
            // brings its nearest ancestor back into the main container.
            case BackToMark: {
                final Screen currentScreen = getCurrentScreenOrNull(currentState);
                if (currentScreen != null) {
                    final AndroidView currentAndroidView = currentScreen.getView();
                    if (currentAndroidView.isTransparent()) {
                        transparentContainer.removeView(currentAndroidView.getRoot());
                    }
                    container.removeAllViews();

                    final StackEntry<Screen> targetEntry = validatedNavigation.getEntry();
                    // A null entry falls back to the screen at the root of the state tree.
                    final Screen targetScreen = targetEntry != null ? targetEntry.getItem() : currentState.getRoot().getData().getItem();
                    AndroidView targetAndroidView = targetScreen.getView();

                    if (targetAndroidView.isTransparent()) {
                        transparentContainer.addView(targetAndroidView.getRoot());
                        final Node<StackEntry<Screen>> parentNode = findParentInState(currentState, targetScreen);
                        // If no ancestor is found, the transparent target itself is passed on;
                        // addToContainer then detaches it from the overlay stack and moves it into
                        // the main container.
                        targetAndroidView = parentNode != null ? parentNode.getData().getItem().getView() : targetAndroidView;
                    }
                    targetAndroidView.addToContainer(container);

                }
                break;
            }
            // A transparent current screen is only removed from the overlay stack, because the
            // screen under it is still in the main container. An opaque one is replaced by its
            // parent, and when that parent is itself transparent the grandparent fills the main
            // container.
            case Back: {
                final Screen currentScreen = getCurrentScreenOrNull(currentState);
                if (currentScreen != null) {
                    final AndroidView currentAndroidView = currentScreen.getView();

                    if (currentAndroidView.isTransparent()) {
                        transparentContainer.removeView(currentAndroidView.getRoot());
                    } else {
                        container.removeAllViews();

                        // With no parent, the main container is left empty.
                        final Node<StackEntry<Screen>> parentNode = currentState.getCurrentNode().getParent();
                        if (parentNode != null) {
                            AndroidView targetView = parentNode.getData().getItem().getView();

                            if (targetView.isTransparent()) {
                                transparentContainer.addView(targetView.getRoot());
                                final Node<StackEntry<Screen>> parentOfParentNode = parentNode.getParent();
                                targetView = parentOfParentNode != null ? parentOfParentNode.getData().getItem().getView() : targetView;
                            }

                            targetView.addToContainer(container);
                        }
                    }
                }
                break;
            }
            case Replace:
            case Forward: {
                final Screen currentScreen = getCurrentScreenOrNull(currentState);
                // A null current screen counts as opaque, so no overlay is removed.
                final boolean isCurrentTransparent = currentScreen != null? currentScreen.getView().isTransparent(): false;

                final Screen targetScreen = validatedNavigation.getEntry().getItem();

                final Presenter presenter = targetScreen.getPresenter();
                boolean first = false;
                final AndroidView targetView = targetScreen.getView();
                // Views are inflated only once. The first flag remembers this so viewCreated runs
                // after the view is attached.
                if (!targetView.isConstructed()) {
                    first = true;
                    targetView.initAndroidView(container, progress, activity);
                }
                if (isCurrentTransparent) {
                    // Only the last child is removed, on the assumption that the current overlay
                    // is the topmost one.
                    final int count = transparentContainer.getChildCount();
                    if (count > 0) {
                        transparentContainer.removeViewAt(count - 1);
                    }
                }

                if (targetView.isTransparent()) {
                    targetView.addToContainer(transparentContainer);
                } else {
                    targetView.addToContainer(container);
                    // The new view is added first, and then every earlier child is removed from
                    // the back. For example, with 3 children it removes index 1 and then 0,
                    // leaving only the new view. A transparent target leaves the main container
                    // untouched, so the screen underneath stays visible.
                    for (int i = container.getChildCount() - 2; i >= 0; i--) {
                        container.removeViewAt(i);
                    }
                }
                if (first) presenter.viewCreated();
                break;
            }
            case ReplaceOnContainer: {
                final Screen currentScreen = getCurrentScreenOrNull(currentState);
               // The instanceof test already rejects null. Only the container screen's own
               // showScreen changes views here.
               if(currentScreen != null && currentScreen instanceof ContainerScreen) {
                   final Screen targetScreen = validatedNavigation.getEntry().getItem();
                   final ContainerScreen containerScreen = (ContainerScreen) currentScreen;
                   containerScreen.showScreen(targetScreen);
               }
            }
            break;
            case NewRoot: {
                // Only the main container is cleared; existing overlays are left in the
                // transparent container.
                container.removeAllViews();
                final Screen targetScreen = validatedNavigation.getEntry().getItem();
                final Presenter presenter = targetScreen.getPresenter();
                boolean first = false;
                final AndroidView targetView = targetScreen.getView();
                if (!targetView.isConstructed()) {
                    first = true;
                    targetView.initAndroidView(container, progress, activity);
                }
                targetView.addToContainer(container);
                if (first) presenter.viewCreated();
                break;
            }
            default: {
                break;
            }
        }

        return NavigationResult.Ok;

    }

    /**
     * Walks up from the current node until it reaches a node whose item equals the target, and
     * returns that node's parent. If it first reaches a null node or one with null data, it
     * returns that node instead, and a current node that is null or has no data is returned at
     * once.
     */
    private Node<StackEntry<Screen>> findParentInState(NavigationState<Screen> state, Screen targetScreen) {
        Node<StackEntry<Screen>> moveNode = state.getCurrentNode();
        boolean isDataNull = moveNode == null || moveNode.getData() == null;
        if (isDataNull) {
            return moveNode;
        }
        boolean isEquals = moveNode.getData().getItem().equals(targetScreen);
        while (!isDataNull && !isEquals) {
            moveNode = moveNode.getParent();
            isDataNull = moveNode == null || moveNode.getData() == null;
            if (!isDataNull) {
                isEquals = moveNode.getData().getItem().equals(targetScreen);
            }
        }
        if (isEquals) {
            return moveNode.getParent();
        } else {
            return moveNode;
        }
    }

    /**
     * Returns null when there is no current node or it has no data.
     */
    private Screen getCurrentScreenOrNull(NavigationState<Screen> currentState) {
        final Node<StackEntry<Screen>> currentNode = currentState.getCurrentNode();
        final boolean isDataNull = currentNode == null || currentNode.getData() == null;
        return isDataNull ? null : currentNode.getData().getItem();
    }

    @Override
    public void reapplyToCurrentState(NavigationState<Screen> currentState) {

    }

}
