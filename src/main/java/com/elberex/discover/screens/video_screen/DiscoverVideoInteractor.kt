/*
 * Supplies the discover video presenter with network state, device checks and the video's data.
 * Network and old-device queries are passed to the context interactor service. Content is fetched
 * by id through the Retrofit API service as a Single, and its response is mapped into a
 * DiscoverBean.
 */
package com.elberex.discover.screens.video_screen

import com.elberex.core.services.ElberexAudioManager
import com.elberex.core.services.network.NetworkStateListener
import com.elberex.core.services.network.NetworkStateProvider
import com.elberex.discover.data.beans.DiscoverBean
import com.elberex.discover.data.responses.DiscoversGETResponse
import com.elberex.discover.services.DiscoverRetrofitService
import com.elberex.discover.services.IDiscoverContextInteractorService
import com.elberex.learn.screens.base_video.BaseVideoInteractor
import io.reactivex.Single
import javax.inject.Inject

class DiscoverVideoInteractor @Inject constructor(
    private val contextInteractorService: IDiscoverContextInteractorService,
    private val apiService: DiscoverRetrofitService,
    networkStateProvider: NetworkStateProvider,
    audioManager: ElberexAudioManager
) : BaseVideoInteractor(contextInteractorService, networkStateProvider, audioManager) {

    /**
     * Always false, whatever the url or size, so discover videos are never treated as already
     * downloaded.
     */
    override fun isContentDownloaded(url: String, size: Long): Boolean = false

    override fun isOnline(): Boolean =
            contextInteractorService.isOnline()

    override fun addNetworkStateListener(listener: NetworkStateListener) =
            contextInteractorService.addNetworkListener(listener)

    override fun removeNetworkStateListener(listener: NetworkStateListener) =
            contextInteractorService.removeNetworkListener(listener)

    /**
     * Always false, whatever the device actually runs.
     */
    override fun isOreoDevice(): Boolean = false

    override fun isOldDevice(): Boolean =
            contextInteractorService.isOldDevice()

    /**
     * The success payload is cast to Categories, so any other payload fails the Single. An empty
     * discovers list fails it with NullPointerException. Otherwise only the first discover is
     * wrapped, and any further ones are dropped.
     */
    fun getVideoContent(discoverId: Int): Single<DiscoverBean> =
        apiService.getDiscover(discoverId)
            .map { it.success as DiscoversGETResponse.Categories }
            .map { it.discovers.firstOrNull() ?: throw NullPointerException() }
            .map { DiscoverBean(it) }
}
