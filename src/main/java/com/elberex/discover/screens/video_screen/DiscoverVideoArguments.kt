package com.elberex.discover.screens.video_screen

import com.elberex.screens.ScreenArguments

/**
 * The video to play.
 */
class DiscoverVideoArguments(val discoverId: Int) : ScreenArguments
