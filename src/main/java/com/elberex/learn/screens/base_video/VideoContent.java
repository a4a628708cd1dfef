package com.elberex.learn.screens.base_video;

/**
 * A video the player can play: its SD and HD addresses, sizes and duration in seconds.
 */
public interface VideoContent {
    String getTitle();

    String getContent();

    void setContent(String content);

    String getContentHd();

    int getDuration();

    long getSize();

    long getSizeHd();
}
