/*
 * The HD and SD video variants, which QualityController chooses between.
 */
package com.elberex.learn.screens.base_video.video_quality;

public enum Quality {
    HD,
    SD
}
