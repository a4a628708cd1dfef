/*
 * Defines a screen with no behaviour. The nested presenter adds nothing to the base Presenter, and
 * the nested view only supplies the info_screen_empty layout and binds no widgets. It uses the
 * generic Interactor and plain ScreenArguments because it reads no data.
 */
package com.elberex.info.screens.empty;

import android.view.View;

import com.elberex.info.InfoRouter;
import com.elberex.info.R;
import com.elberex.screens.Screen;
import com.elberex.screens.ScreenArguments;
import com.elberex.screens.android.screen.base.AndroidView;
import com.elberex.screens.types.base.interactor.Interactor;
import com.elberex.screens.types.base.presenter.Presenter;

import javax.inject.Inject;

/**
 * The empty right pane of the tablet layouts, shown until a catalog is chosen.
 */
public class EmptyStubScreen extends Screen<InfoRouter, EmptyStubScreen.EmptyStubPresenter, EmptyStubScreen.EmptyStubView, Interactor, ScreenArguments> {

    @Inject
    public EmptyStubScreen(EmptyStubPresenter presenter, EmptyStubView view, Interactor interactor) {
        super(presenter, view, interactor);
    }

    public static class EmptyStubPresenter extends Presenter<InfoRouter, EmptyStubView, Interactor, ScreenArguments> {
    }

    public static class EmptyStubView extends AndroidView<EmptyStubPresenter> {
        @Override
        protected int getLayoutId() {
            return R.layout.info_screen_empty;
        }

        /**
         * Nothing in the layout is looked up or given a listener, so the presenter never reaches
         * any widget of this view.
         */
        @Override
        protected void bindView(View root) {
        }
    }
}
