/*
 * Drives the password-change screen: it turns text edits into save-button and eye changes, and on
 * save it sends the request and routes the outcome to toasts, local storage and navigation.
 * Results are observed on the injected main scheduler, so the view calls in the subscriber run
 * there.
 */
package com.elberex.profile.screens.edit

import com.elberex.core.di.annotations.MainThread
import com.elberex.core.services.analytics.AnalyticTracker
import com.elberex.core.utils.StringUtils
import com.elberex.profile.ProfileAndroidRouter
import com.elberex.profile.data.requests.ChangeProfileResponse
import com.elberex.screens.ScreenArguments
import com.elberex.screens.types.base.presenter.Presenter

import io.reactivex.Scheduler

import javax.inject.Inject

class EditPasswordPresenter
@Inject constructor(
    @MainThread private val mainScheduler: Scheduler,
    private val tracker: AnalyticTracker
) : Presenter<ProfileAndroidRouter, EditPasswordAndroidView, EditPasswordInteractor, ScreenArguments>() {
    override fun hided() {
        // Masks the password and closes the keyboard whenever the screen is hidden.
        view.hidePassword()
        view.hideKeyboard()
    }

    fun onBackPressed() {
        router.back()
    }

    fun onDoneClick(password: CharSequence) {
        tracker.sendAction("profile_change_pass_btn")
        view.hideKeyboard()
        // The progress indicator appears on subscribe and disappears in doFinally, whether the
        // request succeeds or fails.
        addDisposable(interactor.updatePassword(password)
                .observeOn(mainScheduler)
                .doOnSubscribe {
                    view.fadeInProgress()
                }
                .doFinally {
                    view.fadeOutProgress()
                }
                .subscribe { response: ChangeProfileResponse?, error: Throwable? ->
                    if (error != null) {
                        view.showNetworkError()
                    } else {
                        if (response!!.isError) {
                            // 2005: same as the current password, 2006: same as the login or e-mail
                            when (response.error.code) {
                                2005 -> tracker.sendAction("profile_change_pass_equal_pass_toast")
                                2006 -> {
                                    tracker.sendAction("profile_change_pass_equal_login_email")
                                }
                            }
                            // Every error code, tracked or not, leads to a toast whose text is
                            // looked up by that code.
                            view.showToast(interactor.getStringByErrorCode(response.error.code))
                        } else {
                            // An empty password is not written to the stored account.
                            if (!StringUtils.isEmpty(password.toString())) {
                                interactor.saveAccountPassword(password.toString())
                            }
                            // The success payload is cast to Profile to get the avatar the server
                            // returned, which replaces the avatar in the cached user.
                            val avatar = (response.success as ChangeProfileResponse.Profile).profile.avatar
                            interactor.saveUser(avatar)
                            view.showProfileChangedToast()
                            router.back()
                        }
                    }
                })
    }

    fun onPasswordChanged(password: CharSequence) {
        if (password.isNotEmpty()) {
            view.enableSaveButton()
            view.showEye()
        } else {
            view.disableSaveButton()
            view.hideEye()
        }
    }
}
