/*
 * Receives the new volume as a percentage.
 */
package com.elberex.core.services;

public interface VolumeListener {
    void onVolumeChanged(int volumePercent);
}
