/*
 * Supplies profile settings data from the locally stored user and the profile API. It reads the
 * cached user, refreshes the shown name and avatar from the server, sums the size of downloaded
 * training media, and uploads a new avatar as base64. After an upload, saveNewUserAvatar writes
 * the new avatar back into storage. Both storage and userStorage are injected UserStorage
 * instances.
 */
package com.elberex.profile.screens.profile_settings

import com.elberex.core.app.BaseApp
import com.elberex.core.data.api.ApiFile
import com.elberex.core.data.api.Image
import com.elberex.core.data.user.User
import com.elberex.core.data.user.UserStorage
import com.elberex.core.online
import com.elberex.core.services.DownloadProgressListener
import com.elberex.learn.data.db.providers.training.TrainingProvider
import com.elberex.profile.data.requests.ChangeProfileResponse
import com.elberex.profile.services.ProfileApiService
import com.elberex.profile.utils.IProfileInteractorContextService
import com.elberex.screens.types.base.interactor.Interactor
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class ProfileSettingsInteractor @Inject constructor(private val storage: UserStorage,
                                                    private val contextService: IProfileInteractorContextService,
                                                    private val profileApi: ProfileApiService,
                                                    private val userStorage: UserStorage): Interactor() {

    /**
     * Resolved from the application assembly when the interactor is built, not through the
     * constructor.
     */
    private val learnTrainingProvider = BaseApp.getApplication().assembly
            .getInstance(TrainingProvider::class.java)

    fun isOnline() = contextService.isOnline()

    fun getUserAvatar() = storage.user.avatar.url

    fun getAvatar(url: String?): Single<String> {
        return contextService.loadFile(url).online()
    }

    /**
     * Emits the stored user at once, then a server copy; the stored login must be non-null or the
     * first emission throws.
     */
    fun getUserInfo(): Observable<UserInfo> {
        return Observable.create { emitter ->
            val user = storage.user
            emitter.onNext(UserInfo(
                    avatar = Image(user.avatar),
                    name = "${user.lastName} ${user.firstName}",
                    login = user.login!!
            ))
            // setDisposable ties the network subscription to downstream disposal, and later
            // emissions arrive on an io thread.
            emitter.setDisposable(profileApi.getUserInfo().map {
                UserInfo(
                        avatar = Image(it.success.avatar),
                        name = "${it.success.lastname} ${it.success.firstname}",
                        login = it.success.login
                )
            }.observeOn(Schedulers.io())
                    .subscribe { info, _ ->
                        if (info != null) {
                            emitter.onNext(info)
                        }
                        emitter.onComplete()
                    })
        }
    }

    /**
     * Each training is counted at most once with SD preferred: if sd 100 and hd 300 are both
     * downloaded, it adds 100. The loop runs on the subscribing thread.
     */
    fun getDownloadSize(): Single<Long> {
        return Single.create { emitter ->
            var size = 0L
            for(training in learnTrainingProvider.downloadsList) {
                if(contextService.isDownloaded(training.sdDownloadable)) {
                    size+=training.fullSize.sd
                } else if(contextService.isDownloaded(training.hdDownloadable)) {
                    size+=training.fullSize.hd
                }
            }
            emitter.onSuccess(size)
        }
    }

    fun unregisterDownloadListener(listener: DownloadProgressListener) {
        contextService.removeDownloadProgressListener(listener)
    }

    fun registerDownloadListener(listener: DownloadProgressListener) {
        contextService.addDownloadProgressListener(listener)
    }

    /**
     * The base64 conversion runs eagerly on the caller's thread when the argument is built;
     * subscribeOn moves only the request to io.
     */
    fun updateAvatar(path: String): Single<ChangeProfileResponse> {
        return profileApi.changeProfile(
                null,
                contextService.convertImageToBase64(path)
        ).subscribeOn(Schedulers.io())
    }

    fun updateDrawer() {
        contextService.updateNavigationDrawer()
    }

    fun saveNewUserAvatar(avatar: ApiFile) {
        // Copies every User field and replaces only the avatar, so any field added to User must be
        // passed here too.
        userStorage.user.let { user ->
            userStorage.saveUser(User(
                user.id,
                user.login,
                user.firstName,
                user.lastName,
                user.email,
                user.phone,
                avatar,
                user.groups,
                user.role,
                user.isEmailVerified,
                user.allowSkipMaterials,
                user.chief
            ))
        }
    }

}
