/*
 * Supplies the password screen's data operations: localized texts, the password-change request,
 * and the local updates that follow a successful change. updatePassword returns a Single whose
 * work runs on the io scheduler. After it succeeds, the presenter calls saveAccountPassword and
 * saveUser to keep the stored account and the cached user in step with the server.
 */
package com.elberex.profile.screens.edit

import com.elberex.core.data.api.ApiFile
import com.elberex.core.data.user.User
import com.elberex.core.data.user.UserAccountManager
import com.elberex.core.data.user.UserStorage
import com.elberex.profile.data.requests.ChangeProfileResponse
import com.elberex.profile.services.ProfileApiService
import com.elberex.profile.utils.IResourceManager
import com.elberex.screens.types.base.interactor.Interactor

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

class EditPasswordInteractor
@Inject constructor(
    private val resourceManager: IResourceManager,
    private val userStorage: UserStorage,
    private val profileApi: ProfileApiService,
    private val accountManager: UserAccountManager
) : Interactor() {

    fun getString(text: Texts): kotlin.String {
        return resourceManager.getString(text)
    }

    fun updatePassword(password: CharSequence): Single<ChangeProfileResponse> {
        // Only the password is sent; the second argument is null.
        return profileApi.changeProfile(password.toString(), null)
                .subscribeOn(Schedulers.io())
    }

    fun saveAccountPassword(newPassword: String) {
        val account = accountManager.lastAccount
        // The password is stored only if the user chose to keep it
        accountManager.saveAccount(
                account.login,
                if (account.isSavePasswordCheckBox) newPassword else "",
                account.isSavePasswordCheckBox
        )
    }

    fun saveUser(avatar: ApiFile) {
        // Builds a new User that copies every field from the stored one except the avatar, which
        // comes from the server response.
        val currentUser = userStorage.user
        userStorage.saveUser(User(
                currentUser.id,
                currentUser.login,
                currentUser.firstName,
                currentUser.lastName,
                currentUser.email,
                currentUser.phone,
                avatar,
                currentUser.groups,
                currentUser.role,
                currentUser.isEmailVerified,
                currentUser.allowSkipMaterials,
                currentUser.chief))
    }

    fun getStringByErrorCode(code: Int): String {
        return resourceManager.getStringByErrorCode(code)
    }
}
