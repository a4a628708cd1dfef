/*
 * Single-method callback interface whose implementers receive an argument-free onPrepare call.
 */
package com.elberex.learn.screens.base_video;

public interface InteractionController {
    void onPrepare();
}
