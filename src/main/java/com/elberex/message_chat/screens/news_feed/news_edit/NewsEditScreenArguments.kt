/*
 * When passed, NewsEditPresenter edits the item with this id.
 */
package com.elberex.message_chat.screens.news_feed.news_edit

import com.elberex.screens.ScreenArguments

import javax.inject.Inject

class NewsEditScreenArguments @Inject constructor(
        val itemId: Int
) : ScreenArguments
