/*
 * Kinds of interaction: video, drag-and-drop, MSQ and image.
 */
package com.elberex.learn.data.beans.downloadable

enum class InteractionType {
    VIDEO, DND, MSQ, IMAGE
}
