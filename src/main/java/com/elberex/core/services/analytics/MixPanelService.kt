/*
 * Wraps one Mixpanel instance to provide event tracking, timed events and super properties. It
 * also keeps an in-memory property map that callers fill and later read back as event parameters.
 * The class is a singleton, so the stored properties and event timers are shared by every caller.
 */
package com.elberex.core.services.analytics

import android.content.Context
import com.elberex.screens.android.di.AppContext
import com.mixpanel.android.mpmetrics.MixpanelAPI
import org.json.JSONObject
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Mix panel Service
 */
@Singleton
class MixPanelService @Inject constructor(@AppContext context: Context,
                                          @MixToken token: String) {
    private val api = MixpanelAPI.getInstance(context, token)

    private val properties = mutableMapOf<String, Any>()

    /**
     * Passes null instead of an empty JSON object when no parameters are given.
     */
    fun track(event: String, vararg params: Pair<String, Any>) =
            api.track(event, if (params.isNotEmpty()) JSONObject(params.toMap()) else null)

    fun addSuperProperties(vararg params: Pair<String, Any>) =
            api.registerSuperPropertiesMap(params.toMap())

    fun removeSuperProperties(vararg keys: String) =
            keys.forEach(api::unregisterSuperProperty)

    fun trackTime(key: String) = api.timeEvent(key)

    /**
     * Pairs the key with Mixpanel's elapsed time for a timer started earlier by trackTime. The
     * pair can be passed straight to track as a parameter.
     */
    fun getTrackTime(key: String): Pair<String, Double> = key to api.eventElapsedTime(key)

    fun trackProperty(key: String, value: Any) {
        properties[key] = value
    }

    /**
     * A missing key gives Unit as the value, so callers always receive a pair.
     */
    fun getTrackProperty(key: String): Pair<String, Any> = key to (properties[key] ?: Unit)
}
