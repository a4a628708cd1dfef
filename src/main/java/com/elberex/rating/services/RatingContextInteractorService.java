package com.elberex.rating.services;

/**
 * What the rating screens ask of the device.
 */
public interface RatingContextInteractorService {
    boolean isOnline();
}
