/*
 * Wraps a reward list and, in the constructor, sums getScores() of awarded rewards into
 * rewardsPoints, e.g. awarded 10 and 5 plus unawarded 7 gives 15.
 */
package com.elberex.rating.data.beans;

import com.elberex.core.data.Reward;

import java.util.List;

public class RewardsBean
{
    public final List<Reward> rewards;
    public int rewardsPoints;

    public RewardsBean( List<Reward> rewards )
    {
        for ( Reward reward : rewards )
        {
            if ( reward.isAwarded() )
            {
                this.rewardsPoints += reward.getScores().intValue();
            }
        }

        this.rewards = rewards;
    }
}
