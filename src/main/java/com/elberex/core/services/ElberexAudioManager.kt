/*
 * Converts the music stream's volume to and from a 0–100 percentage and passes settings changes to
 * a single listener as a percentage. setVolume scales a percentage to the device's volume steps,
 * and getVolume does the reverse. registerVolumeListener stores the listener and starts the
 * observer. After that, each observed change pushes getVolume() to the listener.
 * unregisterVolumeListener stops the observer but keeps the stored listener.
 */
package com.elberex.core.services

import android.content.Context
import android.database.ContentObserver
import android.media.AudioManager
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import com.elberex.screens.android.di.AppContext
import javax.inject.Inject

class ElberexAudioManager @Inject constructor(@AppContext val context: Context) {

    private val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    private var listener: VolumeListener? = null

    /**
     * The main-looper handler makes every onChange callback run on the main thread.
     */
    private val contentObserver = object : ContentObserver(Handler(Looper.getMainLooper())) {
        override fun onChange(selfChange: Boolean) {
            super.onChange(selfChange)
            listener?.onVolumeChanged(getVolume())
        }
    }

    fun setVolume(volumeLevel: Int) {
        // Example: with 15 steps, level 50 gives round(7.5) = 8. Levels outside 0–100 are not
        // clamped here.
        val volume = Math.round(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * volumeLevel.toFloat()  / 100)
        audioManager.setStreamVolume(
            AudioManager.STREAM_MUSIC,
            volume,
            AudioManager.FLAG_SHOW_UI
        )
    }

    /**
     * Example: 8 of 15 steps gives round(53.33) = 53, so a set-then-get round trip can return a
     * slightly different percentage.
     */
    fun getVolume(): Int = Math.round(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC).toFloat() / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 100)

    fun registerVolumeListener(listener: VolumeListener) {
        this.listener = listener
        // The observer watches the whole system settings URI, including descendants, so any
        // settings change fires a callback, not just volume changes.
        context.contentResolver.registerContentObserver(Settings.System.CONTENT_URI, true, contentObserver)
    }

    fun unregisterVolumeListener() = context.contentResolver.unregisterContentObserver(contentObserver)

}
