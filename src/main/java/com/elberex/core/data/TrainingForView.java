/*
 * Builds a downloads row by copying the stored Training field by field, then adds the two
 * view-only fields. The hasHd and hasSd checks tell whether a quality has any video to download.
 */
package com.elberex.core.data;

import com.elberex.core.data.db.tables.training.Training;

/**
 * A training row of the downloads list: a copy of the stored training with the quality being
 * downloaded and its progress.
 */
public class TrainingForView extends Training {
    public boolean isHd;
    public int progress;

    /**
     * Only the fields listed here are copied; any other Training field keeps its default. Object
     * fields point to the same objects as the source, so a change to one shows in both.
     */
    public TrainingForView(Training training) {
        super(training.id);
        order = training.order;
        scoresMcq = training.scoresMcq;
        scoresDnd = training.scoresDnd;
        scores = training.scores;
        updatedAt = training.updatedAt;
        isNew = training.isNew;
        name = training.name;
        description = training.description;
        tags = training.tags;
        image = training.image;
        pdf = training.pdf;
        duration = training.duration;
        url = training.url;
        category = training.category;
        hasFinalTestAndQuestions = training.hasFinalTestAndQuestions;
        sectionCount = training.sectionCount;
        isRating = training.isRating;
        scorm = training.scorm;
        html = training.html;
        // This is the only value read through a getter, not the field.
        testSettings = training.getTestSettings();
        sdDownloadable = training.sdDownloadable;
        hdDownloadable = training.hdDownloadable;
        fullSize = training.fullSize;
        sdSize = training.sdSize;
        hdSize = training.hdSize;
        downloadStatus = training.downloadStatus;
    }

    /**
     * Any null link in the chain gives false instead of throwing, and an empty video list gives
     * false too.
     */
    public boolean hasHdVideoContent() {
        return hdDownloadable != null && hdDownloadable.getVideoContent() != null && !hdDownloadable.getVideoContent().isEmpty();
    }

    public boolean hasSdVideoContent() {
        return sdDownloadable != null && sdDownloadable.getVideoContent() != null && !sdDownloadable.getVideoContent().isEmpty();
    }
}
