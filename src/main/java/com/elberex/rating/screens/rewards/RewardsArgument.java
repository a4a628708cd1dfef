/*
 * Holds the rating and user ids for the rewards screen, where a userId of CURRENT_USER (-1)
 * selects the current user's own rewards.
 */
package com.elberex.rating.screens.rewards;

import com.elberex.screens.ScreenArguments;

public class RewardsArgument implements ScreenArguments {
  public static final int CURRENT_USER = -1;
  public final int userId;
  public final int ratingId;

  public RewardsArgument(int ratingId, int userId) {
    this.ratingId = ratingId;
    this.userId = userId;
  }

  public boolean forCurrentUser() {
    return userId == CURRENT_USER;
  }
}
