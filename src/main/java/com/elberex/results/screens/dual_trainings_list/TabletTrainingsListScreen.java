package com.elberex.results.screens.dual_trainings_list;

import com.elberex.results.ResultsAndroidRouter;
import com.elberex.results.screens.material_list.MaterialListAndroidScreen;
import com.elberex.results.screens.material_list.MaterialListAndroidView;
import com.elberex.results.screens.material_list.MaterialListArguments;
import com.elberex.results.screens.select_material.SelectMaterialTabletScreen;
import com.elberex.screens.Screen;
import com.elberex.screens.android.screen.dualpane.DualPanePresenter;
import com.elberex.screens.android.screen.dualpane.DualPaneScreen;
import com.elberex.screens.types.base.interactor.Interactor;

import javax.inject.Inject;

/**
 * The tablet's learning results: the list on the left, the chosen material's statistics on the
 * right, and one stub in place of both while the list is empty.
 */
public class TabletTrainingsListScreen extends DualPaneScreen<ResultsAndroidRouter, TabletTrainingsListScreen.TabletTrainingsListPresenter,
        TabletTrainingsListAndroidView, Interactor, MaterialListArguments> {

    @Inject
    public TabletTrainingsListScreen(TabletTrainingsListPresenter presenter, TabletTrainingsListAndroidView view, Interactor interactor) {
        super(presenter, view, interactor);
    }

    @Override
    protected Class<? extends Screen> getLeftScreenClass() {
        return MaterialListAndroidScreen.class;
    }

    @Override
    protected Class<? extends Screen> getRightScreenClass() {
        return SelectMaterialTabletScreen.class;
    }

    @Override
    public void setArguments(MaterialListArguments arguments) {
        super.setArguments(arguments);
        setArgumentsToLeft(arguments);
    }

    /**
     * Once the list's view exists, its empty state and stub texts go to this screen's stub.
     */
    @Override
    public void showed() {
        super.showed();
        MaterialListAndroidView list = (MaterialListAndroidView) getLeft().getView();
        list.setOnEmptyListener(getView());
        list.setChangeStubTextReceiver(getView().getChangeStubTextReceiver());
    }

    public static class TabletTrainingsListPresenter extends DualPanePresenter<ResultsAndroidRouter, TabletTrainingsListAndroidView, Interactor, MaterialListArguments> {
    }
}
