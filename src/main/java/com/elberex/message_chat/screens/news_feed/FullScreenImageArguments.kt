/*
 * Carries the image that the full-screen image screen displays.
 */
package com.elberex.message_chat.screens.news_feed

import com.elberex.core.data.api.Image
import com.elberex.screens.ScreenArguments
import javax.inject.Inject

class FullScreenImageArguments @Inject internal constructor(val image: Image) : ScreenArguments
