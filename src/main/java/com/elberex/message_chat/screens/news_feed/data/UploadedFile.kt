/*
 * An uploaded file's path and its size in bytes, as NewsBody describes.
 */
package com.elberex.message_chat.screens.news_feed.data

class UploadedFile (
    var url: String,
    var size : Long
)
