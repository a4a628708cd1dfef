/*
 * Drives a list of one user's rewards in one of three modes read from arguments.type: Fine, Assign
 * or Details. On showing, it sets the mode's title and fab, then loads rewards through the
 * interactor on the io scheduler and handles results on the injected main-thread scheduler,
 * registering each subscription with addDisposable. Assigning goes through a dialog and reloads
 * the list whatever the outcome. Revoking takes two steps on the same Reward object:
 * onRevokeAwardClick marks it unawarded locally with an undo snackbar, then either onCancelRevoke
 * restores it or onSnackbarClose sends the server request.
 */
package com.elberex.myteam.screens.reward_screen

import com.elberex.core.data.Reward
import com.elberex.core.di.annotations.MainThread
import com.elberex.core.screens.rewards_cmn.OnRewardClickListener
import com.elberex.myteam.MyTeamAndroidRouter
import com.elberex.screens.android.screen.list.ListPresenter
import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class UserRewardsPresenter @Inject constructor(
        @MainThread private val mainThread: Scheduler
) : ListPresenter<MyTeamAndroidRouter, UserRewardsAndroidView, UserRewardsInteractor, UserRewardsArg>(), OnRewardClickListener {

    /**
     * Fine and Assign hide the fab and set their titles, Details sets its title and leaves the fab
     * alone, and any other type only loads.
     */
    override fun showed() {
        super.showed()

        if (arguments.type == Fine) {
            view.hideFab()
            view.setToWarnTitle()
        } else if (arguments.type == Assign) {
            view.hideFab()
            view.setToAwardTitle()
        } else if (arguments.type == Details) {
            view.setUserRewardsTitle()
        }

        sync()
    }

    override fun hided() {
        super.hided()
        view.hideSnackBar()
    }

    /**
     * On failure the list is emptied, a connection error is shown and the fab is hidden, in every
     * mode.
     */
    fun sync(){
        addDisposable(
                interactor.getRewards(arguments)
                        .subscribeOn(Schedulers.io())
                        .observeOn(mainThread)
                        .subscribe { bean, e ->
                            if (e != null) {
                                view.setRewards(listOf())
                                view.showConnectionError()
                                view.hideFab()
                            } else {
                                // Items are changed in place, and each is marked not new. Details
                                // keeps only awarded rewards, so 3 loaded with 2 awarded show 2;
                                // the other modes keep all items and mark each one awarded.
                                view.setRewards(bean.mapNotNull {
                                    it.isNew = false
                                    if (arguments.type == Details) {
                                        if (it.isAwarded)
                                            it
                                        else null
                                    } else {
                                        it.isAwarded = true
                                        it
                                    }
                                })
                                // After a successful load the fab stays visible only in Details.
                                if(arguments.type!=Details)view.hideFab()
                            }
                        }
        )
    }

    /**
     * A reward still flagged new is reported once, and its flag is cleared first so a second click
     * does not report it again. An unawarded reward, such as one waiting on a revoke, opens
     * nothing.
     */
    override fun onRewardItemClick(adapterPosition: Int, reward: Reward) {
        if(reward.isNew) {
            reward.isNew = false
            interactor.sendRewardIsNew(reward)
        }
        if (reward.isAwarded) {
            when (arguments.type) {
                Fine -> {
                    view.showAssignReward(reward)
                }
                Assign -> {
                    view.showAssignReward(reward)
                }
                Details -> {
                    view.showRewardDetails(adapterPosition, reward)
                }
            }
        }
    }

    /**
     * scores only picks the success message. The request carries badgeId, the user id from the
     * arguments and the comment.
     */
    fun onAssignClick(badgeId: Int, comment: String, scores: Int) {
        addDisposable(
                interactor.assignReward(badgeId, arguments.userId, comment)
                        .subscribeOn(Schedulers.io())
                        .observeOn(mainThread)
                        .subscribe { bean, e ->
                            if (e != null) {
                                view.showConnectionError()
                            } else {
                                if (bean.isError) {
                                    view.handleError(bean.error)
                                }
                            }
                            // The dialog is closed and the list reloaded whatever the result. On
                            // success a negative score picks the warning message. Zero or a
                            // positive score picks the award message.
                            view.hideDialog()
                            sync()
                            if (e == null && !bean.isError) {
                                if (scores < 0) {
                                    view.showSuccessWarnAdded()
                                } else {
                                    view.showSuccessAwardAdded()
                                }
                            }

                        }
        )
    }

    /**
     * No request is sent here. The reward is hidden from clicks by the local flag until
     * onCancelRevoke or onSnackbarClose settles it.
     */
    fun onRevokeAwardClick(reward: Reward) {
        reward.isAwarded = false
        view.updateRewardList()
        view.showCancelSnackbar(reward)
        view.hideDialog()
    }

    fun onFabClick() {
        router.startFabsScreen(arguments.userId)
    }

    /**
     * Tells the view which extras to draw: dates in Details only, scores in Assign and Fine.
     */
    fun showDate(): Boolean {
        return arguments.type==Details
    }

    fun showScores(): Boolean {
        return arguments.type==Assign || arguments.type==Fine
    }

    /**
     * Undoes the local change from onRevokeAwardClick, so the item responds to clicks again.
     */
    fun onCancelRevoke(reward: Reward) {
        reward.isAwarded = true
        view.updateRewardList()
    }

    // The revoke is only sent when the snackbar was not closed by the user
    fun onSnackbarClose(byUser: Boolean, reward: Reward) {

        // The reward is removed from the list only when the server accepts the revoke. On an error
        // it stays in the list, marked unawarded.
        if (!byUser) {
            addDisposable(
                    interactor.revokeAward(reward.assignmentId ?: 0)
                            .subscribeOn(Schedulers.io())
                            .observeOn(mainThread)
                            .subscribe { bean, e ->
                                if (e != null) {
                                    view.showConnectionError()
                                } else {
                                    if (bean.isError) {
                                        view.handleError(bean.error)
                                    } else {
                                        view.removeReward(reward)
                                    }
                                }
                            }
            )
        }
    }



}
