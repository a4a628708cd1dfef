/*
 * Tablet dual-pane presenter for material answers that adds nothing to DualPanePresenter beyond
 * its type arguments.
 */
package com.elberex.myteam.screens.tablet.material_answers;

import com.elberex.myteam.MyTeamAndroidRouter;
import com.elberex.screens.ScreenArguments;
import com.elberex.screens.types.base.interactor.Interactor;
import com.elberex.screens.android.screen.dualpane.DualPanePresenter;

public class MaterialAnswersPresenter extends DualPanePresenter<MyTeamAndroidRouter, MaterialAnswersView, Interactor, ScreenArguments> {
}
