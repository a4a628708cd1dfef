/*
 * Pairs a rating screen in the left pane with a detalization screen in the right pane of a tablet
 * dual-pane layout. The left and right getters are narrowed to those two concrete types. Once
 * bound, the left pane's empty-state changes go to the presenter. showEmptyView and hideEmptyView
 * simply forward to the right pane.
 */
package com.elberex.rating.screens.main.tablet;

import com.elberex.modules.ModuleArguments;
import com.elberex.rating.RatingAndroidRouter;
import com.elberex.rating.screens.detalization.DetalizationScreen;
import com.elberex.rating.screens.main.RatingAndroidScreen;
import com.elberex.screens.Screen;
import com.elberex.screens.ScreenArguments;
import com.elberex.screens.ScreenModule;
import com.elberex.screens.android.screen.dualpane.DualPaneScreen;
import com.elberex.screens.types.base.interactor.Interactor;

import javax.inject.Inject;

public class RatingMainTabletScreen extends DualPaneScreen<RatingAndroidRouter, RatingMainTabletPresenter,
    RatingMainTabletView, Interactor, ScreenArguments> {

  @Inject
  public RatingMainTabletScreen(RatingMainTabletPresenter presenter, RatingMainTabletView view, Interactor interactor) {
    super(presenter, view, interactor);
  }

  @Override
  protected Class<? extends Screen> getLeftScreenClass() {
    return RatingAndroidScreen.class;
  }

  @Override
  protected Class<? extends Screen> getRightScreenClass() {
    return DetalizationScreen.class;
  }

  @Override
  public RatingAndroidScreen getLeft() {
    // The cast must match the class returned by getLeftScreenClass, or it throws
    // ClassCastException at runtime; the same holds for getRight and getRightScreenClass.
    return (RatingAndroidScreen) super.getLeft();
  }

  @Override
  public DetalizationScreen getRight() {
    return (DetalizationScreen) super.getRight();
  }

  public void hideEmptyView() {
    getRight().hideEmptyView();
  }

  public void showEmptyView() {
    getRight().showEmptyView();
  }

  @Override
  public void bind(ScreenModule<RatingAndroidRouter, ? extends ModuleArguments> module) {
    // The listener is attached only after super.bind has run, so getLeft is used once the base
    // binding is complete.
    super.bind(module);
    getLeft().setEmptyStateListener(isEmpty ->
        getPresenter().onStateChanged(isEmpty));
  }
}
