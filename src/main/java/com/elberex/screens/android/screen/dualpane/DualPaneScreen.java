/*
 * Builds a container screen that holds one child screen per pane. On bind, each pane's screen is
 * assembled from the module, using the class that the subclass supplies for that pane.
 * getChildScreens hands both children to the container base, left first. showScreen puts a newly
 * shown screen into the pane whose class it matches. Until bind has run, both panes are null, so
 * the getters, the argument setters and getChildScreens all depend on bind having been called
 * first.
 */
package com.elberex.screens.android.screen.dualpane;

import com.elberex.modules.ModuleArguments;
import com.elberex.screens.Screen;
import com.elberex.screens.ScreenArguments;
import com.elberex.screens.ScreenModule;
import com.elberex.screens.android.screen.container.ContainerScreen;
import com.elberex.screens.routing.RouterWrapper;
import com.elberex.screens.types.base.interactor.Interactor;

import java.util.Arrays;
import java.util.Collection;

public abstract class DualPaneScreen <
        ROUTER extends RouterWrapper,
        PRESENTER extends DualPanePresenter<ROUTER, VIEW, INTERACTOR, ARGUMENTS>,
        VIEW extends DualPaneView<PRESENTER>,
        INTERACTOR extends Interactor, ARGUMENTS extends ScreenArguments
        >
        extends ContainerScreen<ROUTER, PRESENTER, VIEW, INTERACTOR, ARGUMENTS> {

    private Screen left;
    private Screen right;

    public DualPaneScreen(PRESENTER presenter, VIEW view, INTERACTOR interactor) {
        super(presenter, view, interactor);
    }

    @Override
    public void bind(ScreenModule<ROUTER, ? extends ModuleArguments> screenModule) {
        // The base bind runs first. Each bind then assembles a fresh pair of children, replacing
        // any pair from an earlier bind.
        super.bind(screenModule);
        this.left = getModule().assembleScreen(getLeftScreenClass());
        this.right = getModule().assembleScreen(getRightScreenClass());
    }

    protected abstract Class<? extends Screen> getLeftScreenClass();
    protected abstract Class<? extends Screen> getRightScreenClass();

    @Override
    public Collection<Screen> getChildScreens() {
        // The list always holds two entries, left then right; an entry is null if bind has not
        // run.
        return Arrays.asList(left, right);
    }

    public boolean isScreenForLeftContainer(Class<? extends Screen> screenClass) {
        // The match uses equals on the classes, so a subclass of the left class does not count as
        // a left screen.
        return screenClass.equals(getLeftScreenClass());
    }

    public boolean isScreenForRightContainer(Class<? extends Screen> screenClass) {
        return screenClass.equals(getRightScreenClass());
    }

    public Screen getLeft() {
        return left;
    }

    public Screen getRight() {
        return right;
    }

    public void setArgumentsToLeft(ScreenArguments arguments) {
        left.setArguments(arguments);
    }

    public void setArgumentsToRight(ScreenArguments arguments) {
        right.setArguments(arguments);
    }

    @Override
    public void showScreen(Screen screen) {
        super.showScreen(screen);

        // The left check comes first, so if both panes declare the same class, the screen goes to
        // the left pane. A screen whose class matches neither pane is still shown by the base
        // class, but neither pane field changes.
        if(isScreenForLeftContainer(screen.getClass())) {
            this.left = screen;
        } else if(isScreenForRightContainer(screen.getClass())) {
            this.right = screen;
        }
    }
}
