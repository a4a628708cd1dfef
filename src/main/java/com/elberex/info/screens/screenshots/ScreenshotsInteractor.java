/*
 * Reads the screenshots folder path from the context service and lists the plain files in it,
 * sorted by last-modified time. Each call lists the folder again, so the result follows the disk
 * at that moment.
 */
package com.elberex.info.screens.screenshots;

import com.elberex.info.services.InfoContextInteractorServiceInterface;
import com.elberex.screens.types.base.interactor.Interactor;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

/**
 * The pictures kept in the module's screenshots folder.
 */
public class ScreenshotsInteractor extends Interactor {
    private final InfoContextInteractorServiceInterface contextService;

    @Inject
    public ScreenshotsInteractor(InfoContextInteractorServiceInterface contextService) {
        this.contextService = contextService;
    }

    /**
     * Newest first; empty when the folder does not exist yet.
     */
    public List<File> getScreenshots() {
        // listFiles returns null when the path is missing or is not a directory, and the filter
        // skips subfolders.
        File[] files = new File(contextService.getScreenshotsFolder()).listFiles(File::isFile);
        List<File> screenshots = files == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(files));
        // Sorts in descending order because o2 is compared with o1, so a file stamped 200 comes
        // before one stamped 100.
        Collections.sort(screenshots, (o1, o2) -> Long.compare(o2.lastModified(), o1.lastModified()));
        return screenshots;
    }
}
