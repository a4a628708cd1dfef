/*
 * Tablet dual-pane presenter for materials that adds nothing to DualPanePresenter beyond its type
 * arguments.
 */
package com.elberex.myteam.screens.tablet.materials;

import com.elberex.myteam.MyTeamAndroidRouter;
import com.elberex.screens.ScreenArguments;
import com.elberex.screens.types.base.interactor.Interactor;
import com.elberex.screens.android.screen.dualpane.DualPanePresenter;

public class MaterialTabletPresenter extends DualPanePresenter<MyTeamAndroidRouter, MaterialTabletView, Interactor, ScreenArguments> {
}
