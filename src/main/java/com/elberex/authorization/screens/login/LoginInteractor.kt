/*
 * Serves the login screen: the last saved account, the region list and the login itself, with each
 * network call on the IO scheduler. login chains two requests, the credentials and then, on
 * success, the profile. Their results are written to the auth, user, verification, license and
 * account stores, and AuthRouter later reads the auth, license and verification ones to choose the
 * next screen.
 */
package com.elberex.authorization.screens.login

import com.elberex.authorization.beans.requests.LoginRequestBean
import com.elberex.authorization.beans.requests.RegionsRequestBean
import com.elberex.authorization.services.AuthRetrofitInteractorService
import com.elberex.authorization.services.UserVerificationStorage
import com.elberex.core.data.api.GroupBean
import com.elberex.core.data.api.ProfileBean
import com.elberex.core.data.user.Chief
import com.elberex.core.data.user.SettingsGroups
import com.elberex.core.data.user.User
import com.elberex.core.data.user.UserAccount
import com.elberex.core.data.user.UserAccountManager
import com.elberex.core.data.user.UserStorage
import com.elberex.core.services.auth.AuthStorage
import com.elberex.core.services.auth.LicenseStorage
import com.elberex.screens.types.base.interactor.Interactor
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class LoginInteractor @Inject constructor(
    private val service: AuthRetrofitInteractorService,
    private val authStorage: AuthStorage,
    private val userStorage: UserStorage,
    private val verificationStorage: UserVerificationStorage,
    private val licenseStorage: LicenseStorage,
    private val accountManager: UserAccountManager
) : Interactor() {

    fun getLastAccount(): UserAccount = accountManager.lastAccount

    fun getRegions(): Single<RegionsRequestBean> = service.getRegions().subscribeOn(Schedulers.io())

    /**
     * A successful login keeps the tokens, then the profile's user, the saved account and the steps
     * the profile still asks for.
     */
    fun login(login: String, password: String, savePassword: Boolean, cityId: Int?): Single<LoginRequestBean> =
        service.login(login, password, cityId)
            .subscribeOn(Schedulers.io())
            .flatMap { bean ->
                if (bean.isError) return@flatMap Single.just(bean)
                // A login error comes back unchanged and nothing is stored. Otherwise both tokens
                // are stored before the profile request is made.
                authStorage.accessToken = bean.success.accessToken
                authStorage.refreshToken = bean.success.refreshToken
                service.getProfile().map { profile ->
                    if (profile.isError) return@map LoginRequestBean().apply { error = profile.error }
                    // A profile error becomes a new LoginRequestBean carrying that error, so the
                    // presenter shows it like a login error. The tokens stored above remain.
                    userStorage.saveUser(toUser(profile.success))
                    verificationStorage.setSteps(profile.success.needToVerify)
                    // Only a value of 1 sets the flag; any other value leaves whatever was stored
                    // before.
                    if (profile.success.requireAccessCode == 1) licenseStorage.setIsAccessCodeNeeded(true)
                    // Without save-password the account is stored with an empty password, so the
                    // next setAccount leaves the password field empty.
                    accountManager.saveAccount(login, if (savePassword) password else "", savePassword)
                    accountManager.lastLogin = login
                    bean
                }
            }

    private fun toUser(p: ProfileBean): User {
        // Missing groups become empty names; for example, a region without a city gives an empty
        // city name.
        fun name(group: GroupBean?) = group?.name ?: ""
        val groups = p.groups
        // The role is BOSS only for ProfileBean.BOSS, and verified is true only for 1. A missing
        // chief becomes a placeholder with "-" in each of its three fields.
        return User(p.id, p.login, p.firstname, p.lastname, p.email, p.phone, p.avatar,
            SettingsGroups(name(groups?.region), name(groups?.region?.city), name(groups?.position),
                name(groups?.team), name(groups?.department), name(groups?.assignment), name(groups?.role)),
            if (p.userType == ProfileBean.BOSS) User.Role.BOSS else User.Role.USER,
            p.verified == 1, p.allowSkipMaterial, p.chief ?: Chief("-", "-", "-"))
    }
}
