/*
 * Chooses the video quality from three things: an in-memory selection, the user's preference saved
 * in the KeyValueStore, and a per-content map of the variants that exist and have been downloaded.
 * parseQuality must fill that map for the current content before getUserQuality,
 * getDownloadedQuality or isDownloaded give useful answers. Until it runs, no variant counts as
 * available.
 */
package com.elberex.learn.screens.base_video.video_quality;

import com.elberex.keyvaluestore.KeyValueStore;
import com.elberex.learn.screens.base_video.BaseVideoInteractor;
import com.elberex.learn.screens.base_video.VideoContent;

import java.util.HashMap;

import javax.inject.Inject;

public class QualityController {

    private static final String VIDEO_QUALITY_BY_USER = "video_quality_by_user";

    private final KeyValueStore keyValueStore;

    /**
     * Null means "not chosen yet"; getCurrentQuality then fills it from the user preference.
     */
    private Quality quality;

    /**
     * A key is present only when that variant has a content URL; its value records whether that
     * variant is downloaded.
     */
    private HashMap<Quality, Boolean> availableQuality;

    @Inject
    public QualityController(KeyValueStore keyValueStore) {
        this.keyValueStore = keyValueStore;
        availableQuality = new HashMap<>();
    }

    public void setQuality(Quality quality) {
        this.quality = quality;
    }

    public Quality getCurrentQuality() {
        if (quality == null)
            quality = getUserQuality();
        return quality;
    }

    public Quality getUserQuality() {
        // Defaults to SD when nothing is stored. Only enum names are ever written under this key,
        // so valueOf receives a valid name.
        Quality userQuality = Quality.valueOf(keyValueStore.getString(VIDEO_QUALITY_BY_USER, Quality.SD.name()));
        // Switches to the other variant without checking whether that one is available. For
        // example, a stored HD with only SD content gives SD.
        if (!isAvailable(userQuality)) {
            if (userQuality == Quality.HD)
                userQuality = Quality.SD;
            else
                userQuality = Quality.HD;
        }
        return userQuality;
    }

    /**
     * A downloaded SD is preferred over a downloaded HD, and the user preference is used only when
     * neither is downloaded. The result also replaces the current selection.
     */
    public Quality getDownloadedQuality() {
        if (isDownloaded(Quality.SD)) {
            setQuality(Quality.SD);
        } else if (isDownloaded(Quality.HD)) {
            setQuality(Quality.HD);
        } else {
            setQuality(getUserQuality());
        }
        return getCurrentQuality();
    }

    public void setQualityByUser(Quality quality) {
        setQuality(quality);
        keyValueStore.setString(VIDEO_QUALITY_BY_USER, quality.name());
    }

    /**
     * Resets both the in-memory choice and the stored preference, so the next lookup resolves from
     * the SD default.
     */
    public void clearQuality() {
        quality = null;
        keyValueStore.setString(VIDEO_QUALITY_BY_USER, Quality.SD.name());
    }

    public void parseQuality(VideoContent mContent, BaseVideoInteractor interactor) {
        // Cleared first so that variants of the previous content do not stay available. A null URL
        // leaves its variant absent.
        availableQuality.clear();
        if (mContent.getContent() != null) {
            availableQuality.put(Quality.SD, interactor.isContentDownloaded(mContent.getContent(),
                    mContent.getSize()));
        }
        if (mContent.getContentHd() != null) {
            availableQuality.put(Quality.HD, interactor.isContentDownloaded(mContent.getContentHd(),
                    mContent.getSizeHd()));
        }
    }

    public boolean isAvailable(Quality q) {
        return availableQuality.containsKey(q);
    }

    public boolean isDownloaded(Quality q) {
        // isAvailable is tested first so that get never returns null for the Boolean unboxing.
        return isAvailable(q) && availableQuality.get(q);
    }
}
