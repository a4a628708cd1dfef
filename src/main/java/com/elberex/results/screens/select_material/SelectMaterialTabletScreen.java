package com.elberex.results.screens.select_material;

import android.view.View;

import com.elberex.results.R;
import com.elberex.results.ResultsAndroidRouter;
import com.elberex.screens.Screen;
import com.elberex.screens.ScreenArguments;
import com.elberex.screens.android.screen.base.AndroidView;
import com.elberex.screens.types.base.interactor.Interactor;
import com.elberex.screens.types.base.presenter.Presenter;

import javax.inject.Inject;

/**
 * The tablet's right pane while no material is chosen: a hint to choose one.
 */
public class SelectMaterialTabletScreen extends Screen<ResultsAndroidRouter, SelectMaterialTabletScreen.SelectMaterialPresenter,
        SelectMaterialTabletScreen.SelectMaterialView, Interactor, ScreenArguments> {

    @Inject
    public SelectMaterialTabletScreen(SelectMaterialPresenter presenter, SelectMaterialView view, Interactor interactor) {
        super(presenter, view, interactor);
    }

    public static class SelectMaterialPresenter extends Presenter<ResultsAndroidRouter, SelectMaterialView, Interactor, ScreenArguments> {
    }

    public static class SelectMaterialView extends AndroidView<SelectMaterialPresenter> {
        @Override
        protected int getLayoutId() {
            return R.layout.screen_results_select_material;
        }

        @Override
        protected void bindView(View root) {
        }
    }
}
