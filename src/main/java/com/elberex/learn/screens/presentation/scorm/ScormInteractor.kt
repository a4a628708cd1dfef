/*
 * Wraps ScormPlayer.prepare in a Single, so it runs on subscription and a thrown IOException
 * becomes the Single's error.
 */
package com.elberex.learn.screens.presentation.scorm

import com.elberex.core.app.BaseApp
import com.elberex.learn.screens.presentation.PresentationInteractor
import io.reactivex.Single

class ScormInteractor : PresentationInteractor() {

    private val scormPlayer: ScormPlayer = BaseApp.getApplication().assembly.getInstance(ScormPlayer::class.java)

    fun preparePlayer(directory: String) = Single.create<String> { emitter -> emitter.onSuccess(scormPlayer.prepare(directory)) }

}
