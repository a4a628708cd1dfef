/*
 * Stores a Downloadable as an ORMLite table row so a download queue can keep it. The constructor
 * snapshots id, URL and size and turns inner content into rows of the same type. It also keeps the
 * source object, serialized, with its class name, either taken over from an existing row or taken
 * from any Serializable source. The downloaded flag is the only state changed after construction,
 * and equality and hashing use id, URL, size and class name only.
 */
package com.elberex.downloadable;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@DatabaseTable
public class DatabaseQueueDownloadable implements QueueDownloadable {

    /**
     * Primary key, built from the source downloadable and its queue position and written through
     * KeyPersister.
     */
    @DatabaseField(id = true, persisterClass = KeyPersister.class)
    protected Key key;
    @DatabaseField
    protected int order;
    @DatabaseField
    protected int id;
    @DatabaseField
    protected String url;
    @DatabaseField
    protected long size;
    /**
     * When built from a Serializable source, each element is itself a DatabaseQueueDownloadable,
     * so the whole list can be stored as one serialized column.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    protected ArrayList<Downloadable> content;
    @DatabaseField
    protected String classname;
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    protected Downloadable originalDownloadable;
    @DatabaseField
    protected boolean downloaded;

    public DatabaseQueueDownloadable() {
        // for ormlite
    }

    /**
     * Rewrapping an existing row shares its content list rather than copying it; an inner item
     * that is neither a row nor Serializable makes the recursive copy throw.
     */
    public DatabaseQueueDownloadable(Downloadable downloadable, int order) {
        this.order = order;
        this.key = Key.of(downloadable, order);
        this.id = downloadable.getId();
        this.url = downloadable.getUrl();
        this.size = downloadable.getSize();
        if (downloadable instanceof DatabaseQueueDownloadable) {
            this.content = ((DatabaseQueueDownloadable) downloadable).getInnerContent();
            this.classname = ((DatabaseQueueDownloadable) downloadable).classname;
            this.originalDownloadable = ((DatabaseQueueDownloadable) downloadable).originalDownloadable;
        } else if (downloadable instanceof Serializable) {
            this.content = deepCopy(downloadable.getInnerContent());
            this.classname = downloadable.getClass().getCanonicalName();
            this.originalDownloadable = downloadable;
        } else {
            throw new IllegalArgumentException("Downloadable should be serializable");
        }
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public long getSize() {
        return size;
    }

    @Override
    public ArrayList<Downloadable> getInnerContent() {
        return content;
    }

    /**
     * Relies on originalDownloadable, which the constructor with arguments or a loaded row sets.
     */
    @Override
    public boolean neededForSizeCalculation() {
        return originalDownloadable.neededForSizeCalculation();
    }

    @Override
    public int getOrder() {
        return order;
    }

    @Override
    public Downloadable getOriginalDownloadable() {
        return originalDownloadable;
    }

    @Override
    public boolean isDownloaded() {
        return downloaded;
    }

    @Override
    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    /**
     * A null source gives an empty list, never null; every copy is built with order 0, so its key
     * carries order 0.
     */
    private ArrayList<Downloadable> deepCopy(List<Downloadable> source) {
        ArrayList<Downloadable> target = new ArrayList<>();
        if (source != null) {
            for (Downloadable link : source) {
                target.add(new DatabaseQueueDownloadable(link, 0));
            }
        }
        return target;
    }

    /**
     * Returns null when the stored class name cannot be loaded, after printing the stack trace.
     */
    @Override
    public Class<? extends Downloadable> getDownloadableClass() {
        try {
            return (Class<? extends Downloadable>) Class.forName(classname);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Order, key, content and the downloaded flag are ignored, so the same item queued at two
     * positions compares equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DatabaseQueueDownloadable that = (DatabaseQueueDownloadable) o;

        if (id != that.id) return false;
        if (size != that.size) return false;
        if (url != null ? !url.equals(that.url) : that.url != null) return false;
        return classname != null ? classname.equals(that.classname) : that.classname == null;

    }

    @Override
    public int hashCode() {
        int result = id;
        result = 31 * result + (url != null ? url.hashCode() : 0);
        // Folds the 64-bit size into an int by XOR of its halves; for example id 3, size 5 and a
        // null URL and class name give 3, then 93, then 2888, then 89528.
        result = 31 * result + (int) (size ^ (size >>> 32));
        result = 31 * result + (classname != null ? classname.hashCode() : 0);
        return result;
    }
}
