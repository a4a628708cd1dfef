/*
 * Lists the user's rewards. Each time the screen is shown it sets the title, hides the floating
 * button and runs sync, which onSyncClick also reruns. sync loads the rewards on the io scheduler
 * and hands them to the view on the injected main-thread scheduler. A click clears a reward's new
 * flag before the view opens its details. showDate and showScores read only the type in the screen
 * arguments.
 */
package com.elberex.myteam.screens.reward_screen

import com.elberex.core.data.Reward
import com.elberex.core.di.annotations.MainThread
import com.elberex.core.screens.rewards_cmn.OnRewardClickListener
import com.elberex.profile.ProfileAndroidRouter
import com.elberex.profile.screens.profile.ProfileMainInteractor
import com.elberex.profile.screens.rewards_screen.ProfileRewardsAndroidView
import com.elberex.screens.android.screen.list.ListPresenter
import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class ProfileRewardsPresenter @Inject constructor(@MainThread private val mainThread: Scheduler) :
        ListPresenter<ProfileAndroidRouter, ProfileRewardsAndroidView, ProfileMainInteractor, UserRewardsArg>(),
        OnRewardClickListener {

    override fun showed() {
        super.showed()
        view.setUserRewardsTitle()
        view.hideFab()
        sync()
    }

    fun sync() {
        // The subscription is registered through addDisposable.
        addDisposable(interactor.rewardsList()
                .subscribeOn(Schedulers.io())
                .observeOn(mainThread)
                .subscribe { rewards, throwable ->
                    if (throwable != null) {
                        // On failure the list is emptied before the connection error is shown, so
                        // rewards from an earlier sync do not stay on screen.
                        view.setRewards(emptyList())
                        view.showConnectionError()
                    } else {
                        view.setRewards(rewards.toList())
                    }
                })
    }

    fun onSyncClick() {
        sync()
    }

    override fun onRewardItemClick(adapterPosition: Int, reward: Reward) {
        // The flag is cleared on the object first, so only the first click on a new reward reaches
        // sendRewardIsNew.
        if (reward.isNew) {
            reward.isNew = false
            interactor.sendRewardIsNew(reward)
        }
        view.showRewardDetails(adapterPosition, reward)
    }

    fun showDate(): Boolean {
        return arguments.type == Details
    }

    fun showScores(): Boolean {
        return arguments.type == Assign || arguments.type == Fine
    }
}
