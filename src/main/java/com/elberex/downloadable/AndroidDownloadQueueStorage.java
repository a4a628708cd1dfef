/*
 * Sits between the download queue and its DAO. load reads every row and sorts it, and save and
 * remove each write one row. A failed read gives an empty list instead of an exception.
 */
package com.elberex.downloadable;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Keeps the download queue in the database, so it outlives the process. Database errors are only
 * printed.
 */
public class AndroidDownloadQueueStorage {
    private final DownloadsDao dao;

    public AndroidDownloadQueueStorage(DownloadsDao dao) {
        this.dao = dao;
    }

    /**
     * The stored queue, in queue order.
     */
    public List<QueueDownloadable> load() {
        List<QueueDownloadable> queue = new ArrayList<>();
        try {
            queue.addAll(dao.getAll());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Rows come back in database order, so they are sorted by their stored order. The sort is
        // stable, so equal orders keep query order.
        Collections.sort(queue, Comparator.comparingInt(QueueDownloadable::getOrder));
        return queue;
    }

    public void save(QueueDownloadable downloadable) {
        try {
            // The cast needs every stored item to be the database kind. Any other
            // QueueDownloadable throws ClassCastException, which is not caught here.
            dao.save((DatabaseQueueDownloadable) downloadable);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void remove(QueueDownloadable downloadable) {
        try {
            dao.delete((DatabaseQueueDownloadable) downloadable);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
