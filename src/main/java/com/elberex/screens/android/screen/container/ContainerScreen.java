package com.elberex.screens.android.screen.container;

import com.elberex.screens.Screen;
import com.elberex.screens.ScreenArguments;
import com.elberex.screens.android.screen.dualpane.DualPaneView;
import com.elberex.screens.routing.RouterWrapper;
import com.elberex.screens.types.base.interactor.Interactor;
import com.elberex.screens.types.base.presenter.Presenter;

import java.util.Collection;

/**
 * A screen whose view holds child screens. The children are put in place when the container is
 * first shown, and follow its showed, hided and destroy calls (so a child's late result is dropped
 * with its container).
 */
public abstract class ContainerScreen<ROUTER extends RouterWrapper, PRESENTER extends Presenter, VIEW extends DualPaneView,
        INTERACTOR extends Interactor, ARGUMENTS extends ScreenArguments>
        extends Screen<ROUTER, PRESENTER, VIEW, INTERACTOR, ARGUMENTS> {

    public ContainerScreen(PRESENTER presenter, VIEW view, INTERACTOR interactor) {
        super(presenter, view, interactor);
    }

    public abstract Collection<Screen> getChildScreens();

    public void showScreen(Screen screen) {
        getView().showScreen(screen);
    }

    @Override
    public void showed() {
        super.showed();
        for (Screen child : getChildScreens()) {
            if (!child.isConstructed()) {
                showScreen(child);
            }
            child.showed();
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        for (Screen child : getChildScreens()) {
            child.destroy();
        }
    }

    @Override
    public void hided() {
        super.hided();
        for (Screen child : getChildScreens()) {
            if (child.isConstructed()) {
                child.hided();
            }
        }
    }
}
