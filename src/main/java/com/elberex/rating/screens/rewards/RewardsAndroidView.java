/*
 * Lists reward badges in a swipe-to-refresh grid with 5 columns on tablets and 3 on phones.
 * Scores, comments and dates are hidden on the cards. User actions from the rating tab, the sync
 * menu item and reward details go to RewardsPresenter. Reward details open in a fresh
 * RewardDetailsAlert without a cancel button. The presenter calls hideTabs and showTabs to switch
 * the tab bar depending on whose rewards are shown.
 */
package com.elberex.rating.screens.rewards;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;

import com.elberex.core.data.Reward;
import com.elberex.core.di.annotations.IsTablet;
import com.elberex.core.screens.rewards_cmn.RewardsAdapter;
import com.elberex.core.screens.rewards_cmn.RewardsCmnAndroidView;
import com.elberex.core.services.Notifier;
import com.elberex.core.services.time.TimeHandler;
import com.elberex.core.utils.DeepLinkHandler;
import com.elberex.rating.R;

import java.util.List;

import javax.inject.Inject;

public class RewardsAndroidView extends RewardsCmnAndroidView<RewardsPresenter> {

  /**
   * Column count for the grid layout manager, chosen once from isTablet in the constructor.
   */
  private int rowLength;
  private final boolean isTablet;
  private TimeHandler timeHandler;
  private View tabs;

  @Inject
  public RewardsAndroidView(TimeHandler timeHandler, @IsTablet boolean isTablet, DeepLinkHandler deepLinkHandler) {
    super(timeHandler, isTablet, deepLinkHandler);
    this.rowLength = isTablet ? 5 : 3;
    this.timeHandler = timeHandler;
    this.isTablet = isTablet;
  }

  @Override
  protected int getLayoutId() {
    return R.layout.screen_rewards;
  }

  @Override
  protected void bindView(View root) {
    super.bindView(root);
    tabs = root.findViewById(R.id.tabs);
    // Tapping the rating tab asks the presenter to navigate, which routes to the main rating
    // screen.
    root.findViewById(R.id.rating_tab).setOnClickListener(v -> getPresenter().onRatingTabClick());
  }

  @Override
  protected boolean isSwipeEnabled() {
    return true;
  }

  @Override
  protected RecyclerView.LayoutManager createLayoutManager() {
    // Builds the grid from rowLength, so a tablet gets 5 items per row and a phone gets 3.
    return new GridLayoutManager(getContext(), rowLength);
  }

  @Override
  protected boolean showScores() {
    return false;
  }

  @Override
  protected boolean showComment() {
    return false;
  }

  @Override
  protected boolean showDate() {
    return false;
  }

  @Override
  public void showToastNetworkError() {
    // Shown with long duration, anchored to this view's root.
    Notifier.notify(getRoot(), R.string.common_internet_connect_error_alert_text, Notifier.Length.LONG);
  }

  @Override
  protected int getEmptyViewLayoutId() {
    return R.layout.layout_rating_reward_empty;
  }

  @Override
  public void setRewards(List<Reward> rewardsBeans) {
    ((RewardsAdapter) getAdapter()).setItems(rewardsBeans);
  }

  public void showRewardDetails(Reward item) {
    // A new dialog is built on every call and shown through the one-argument show, so no cancel
    // button appears.
    new RewardDetailsAlert(getContext(), timeHandler, deepLinkHandler).show(item);
  }

  @Override
  public int getMenuResourceId() {
    return R.menu.menu_sync;
  }

  @Override
  public boolean onMenuItemSelected(MenuItem item) {
    // Only the sync item is handled here; every other menu item is passed to the base class.
    if (item.getItemId() == R.id.sync) {
      getPresenter().onSyncClick();
      return true;
    } else {
      return super.onMenuItemSelected(item);
    }
  }

  @Override
  public String getTitle() {
    return getContext().getString(R.string.achievements_badges_tab_title);
  }

  public void hideTabs() {
    // tabs stays null until bindView runs, or if the layout has no tabs view, so the call does
    // nothing in those cases.
    if (tabs != null) {
      tabs.setVisibility(View.GONE);
    }
  }

  public void showTabs() {
    if (tabs != null) {
      tabs.setVisibility(View.VISIBLE);
    }
  }

}
