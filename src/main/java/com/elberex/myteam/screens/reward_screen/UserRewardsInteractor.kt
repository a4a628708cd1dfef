/*
 * Loads and changes a user's rewards for the rewards screen through the team API service. It also
 * records viewed rewards and then syncs them. The screen argument's type decides which request is
 * made and how the result is filtered.
 */
package com.elberex.myteam.screens.reward_screen

import com.elberex.core.data.Reward
import com.elberex.core.services.synchronization.EmptyUpdateListener
import com.elberex.myteam.services.MyTeamApiService
import com.elberex.myteam.services.MyTeamConverter
import com.elberex.rating.data.sync.RewardsIsNewProvider
import com.elberex.rating.data.sync.RewardsSyncService
import com.elberex.screens.types.base.interactor.Interactor
import io.reactivex.Single
import javax.inject.Inject

class UserRewardsInteractor @Inject constructor(
        private val api: MyTeamApiService,
        private val isNewProvider: RewardsIsNewProvider,
        private val rewardsSyncService: RewardsSyncService,
        private val converter: MyTeamConverter
) : Interactor() {

    /**
     * Fine and Assign call the same endpoint and split its results by the sign of scores, with
     * null counted as 0. This means a zero-score badge appears only under Assign. Details returns
     * only the left part of the materials response.
     */
    fun getRewards(arg: UserRewardsArg): Single<List<Reward>> = when (arg.type) {
        Fine -> api.getRewardForAssign(arg.userId).map {
            converter.mapRewards(it.success.badges)
                    .filter { (it.scores ?: 0) < 0 }
        }
        Assign -> {
            api.getRewardForAssign(arg.userId).map {
                converter.mapRewards(it.success.badges)
                        .filter { (it.scores ?: 0) >= 0 }
            }
        }
        Details -> {
            api.getUserMaterials(arg.userId)
                    .map {
                        it.left
                    }
        }
    }

    fun sendRewardIsNew(item: Reward) {
        // A null assignmentId is recorded as 0. A sync then starts with an EmptyUpdateListener.
        isNewProvider.addId(item.assignmentId ?: 0)
        rewardsSyncService.sync(EmptyUpdateListener())
    }

    fun assignReward(badgeId: Int, userId: Int, comment: String) = api.assignReward(badgeId, userId, comment)

    fun revokeAward(assignmentId: Int) = api.revokeAward(assignmentId)

}
