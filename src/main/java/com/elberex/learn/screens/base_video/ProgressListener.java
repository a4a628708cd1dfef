/*
 * Single-method callback interface that receives a current progress value.
 */
package com.elberex.learn.screens.base_video;

public interface ProgressListener {
    void onProgress(long current);
}
