/*
 * Unpacks the bundled player archive into a player folder beside the course folder and returns a
 * file URL opening the player.
 */
package com.elberex.learn.screens.presentation.scorm

import android.content.Context
import com.elberex.core.screens.share_screen.utils.UnzipMapper
import com.elberex.screens.android.di.AppContext
import java.io.IOException
import javax.inject.Inject
import kotlin.text.substringAfterLast
import kotlin.text.substringBeforeLast

class ScormPlayer @Inject constructor(@AppContext val context: Context) {

    @Throws(IOException::class)
    fun prepare(course: String): String {

        // With course /data/files/c1/, courseDir is c1 and playerDir is /data/files/player, so the
        // query is courseDirectory=../c1.
        val courseDir = course.substringBeforeLast("/").substringAfterLast("/")
        val playerDir = course.substringBeforeLast("/").substringBeforeLast("/") + "/player"

        // copy player from assets to a dir with course
        val inputStream = context.assets.open("scorm/player3_2_3.zip")
        UnzipMapper().unzipInputStream(inputStream, playerDir)

        return "file:///" + playerDir + "/player.htm?courseDirectory=../" + courseDir
    }

}
