/*
 * Describes a whole training as a Downloadable that groups video files and shared files.
 * getInnerContent lists them video first. One constructor takes size and videoSize as given, and
 * the other computes them from the two lists. getUrl is null and neededForSizeCalculation is
 * false, so its files are reached only through getInnerContent.
 */
package com.elberex.core.data.beans.downloadable;

import com.elberex.core.data.api.Image;
import com.elberex.downloadable.Downloadable;

import java.util.ArrayList;
import java.util.List;

public final class TrainingDownloadable implements Downloadable {

    public final int id;
    public final String title;
    /**
     * Total bytes of all content with a positive size. videoSize counts only the video list.
     */
    public final long size;
    public final long videoSize;
    public final Image image;
    public final List<Downloadable> videoContent;
    public final List<Downloadable> sharedContent;
    /**
     * Stored and compared only. Nothing in this class uses it to choose between files.
     */
    public final boolean hd;

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof TrainingDownloadable)) return false;
        final TrainingDownloadable other = (TrainingDownloadable) o;
        if (this.getId() != other.getId()) return false;
        final Object this$title = this.getTitle();
        final Object other$title = other.getTitle();
        if (this$title == null ? other$title != null : !this$title.equals(other$title)) return false;
        if (this.getSize() != other.getSize()) return false;
        if (this.getVideoSize() != other.getVideoSize()) return false;
        final Object this$image = this.getImage();
        final Object other$image = other.getImage();
        if (this$image == null ? other$image != null : !this$image.equals(other$image)) return false;
        final Object this$videoContent = this.getVideoContent();
        final Object other$videoContent = other.getVideoContent();
        if (this$videoContent == null ? other$videoContent != null : !this$videoContent.equals(other$videoContent)) return false;
        final Object this$sharedContent = this.getSharedContent();
        final Object other$sharedContent = other.getSharedContent();
        if (this$sharedContent == null ? other$sharedContent != null : !this$sharedContent.equals(other$sharedContent)) return false;
        if (this.isHd() != other.isHd()) return false;
        return true;
    }

    /**
     * Each long is folded into an int by XOR-ing its high and low halves. For example, a size of
     * 2^32 + 3 folds to 1 ^ 3 = 2.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        result = result * PRIME + this.getId();
        final Object $title = this.getTitle();
        result = result * PRIME + ($title == null ? 43 : $title.hashCode());
        final long $size = this.getSize();
        result = result * PRIME + (int) ($size >>> 32 ^ $size);
        final long $videoSize = this.getVideoSize();
        result = result * PRIME + (int) ($videoSize >>> 32 ^ $videoSize);
        final Object $image = this.getImage();
        result = result * PRIME + ($image == null ? 43 : $image.hashCode());
        final Object $videoContent = this.getVideoContent();
        result = result * PRIME + ($videoContent == null ? 43 : $videoContent.hashCode());
        final Object $sharedContent = this.getSharedContent();
        result = result * PRIME + ($sharedContent == null ? 43 : $sharedContent.hashCode());
        // Booleans contribute 79 for true and 97 for false.
        result = result * PRIME + (this.isHd() ? 79 : 97);
        return result;
    }

    @Override
    public String toString() {
        return "TrainingDownloadable(id=" + this.getId() + ", title=" + this.getTitle() + ", size=" + this.getSize() + ", videoSize=" + this.getVideoSize() + ", image=" + this.getImage() + ", videoContent=" + this.getVideoContent() + ", sharedContent=" + this.getSharedContent() + ", hd=" + this.isHd() + ")";
    }

    public TrainingDownloadable(final int id, final String title, final long size, final long videoSize, final Image image, final List<Downloadable> videoContent, final List<Downloadable> sharedContent, final boolean hd) {
        this.id = id;
        this.title = title;
        this.size = size;
        this.videoSize = videoSize;
        this.image = image;
        this.videoContent = videoContent;
        this.sharedContent = sharedContent;
        this.hd = hd;
    }

    @Override
    public int getId() {
        return this.id;
    }

    public String getTitle() {
        return this.title;
    }

    @Override
    public long getSize() {
        return this.size;
    }

    /**
     * Null because the training has no single file to fetch. Its parts come through
     * getInnerContent.
     */
    @Override
    public String getUrl() {
        return null;
    }

    public long getVideoSize() {
        return this.videoSize;
    }

    public Image getImage() {
        return this.image;
    }

    public List<Downloadable> getVideoContent() {
        return this.videoContent;
    }

    public List<Downloadable> getSharedContent() {
        return this.sharedContent;
    }

    public boolean isHd() {
        return this.hd;
    }

    @Override
    public boolean neededForSizeCalculation() {
        return false;
    }

    /**
     * Builds a new list on each call, so callers can change it freely. sharedContent is added only
     * when videoContent is non-null, and in that case it must be non-null too. For example, video
     * [A, B] with shared [C] gives [A, B, C]. A null videoContent gives an empty list.
     */
    @Override
    public List<Downloadable> getInnerContent() {
        List<Downloadable> result = new ArrayList<>();
        if (videoContent != null) {
            result.addAll(videoContent);
            result.addAll(sharedContent);
        }
        return result;
    }

    /**
     * Both lists are iterated here, so neither may be null.
     */
    public TrainingDownloadable(final int id,
                         final String title,
                         final Image image,
                         final List<Downloadable> videoContent,
                         final List<Downloadable> sharedContent,
                         final boolean hd) {

        this.id = id;
        this.title = title;
        this.image = image;
        this.videoContent = videoContent;
        this.sharedContent = sharedContent;
        this.hd = hd;

        // Sizes sum only the parts with a known (positive) size
        long allContentSize = 0;
        // Tracks the video subtotal separately, so videoSize leaves out the shared files.
        long videoContentSize = 0;

        // Example: video sizes 100, -1 and 50 add 150 to both totals. The -1 is skipped.
        for (Downloadable downloadable : videoContent) {
            long downloadableSize = downloadable.getSize();
            if (downloadableSize > 0) {
                allContentSize += downloadableSize;
                videoContentSize += downloadableSize;
            }
        }

        // Shared files add only to the overall total. For example, shared sizes 20 and 0 raise the
        // 150 above to 170.
        for (Downloadable downloadable : sharedContent) {
            long downloadableSize = downloadable.getSize();
            if (downloadableSize > 0) {
                allContentSize += downloadableSize;
            }
        }

        // Assigned last because both sums depend on the loops above. The result for that example
        // is videoSize 150 and size 170.
        this.videoSize = videoContentSize;
        this.size = allContentSize;
    }
}
