/*
 * Wraps OrmLite's DAO for queued-downloadable rows keyed by Key, passing SQLException on to
 * callers.
 */
package com.elberex.downloadable;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

public class DownloadsDao {
    private final Dao<DatabaseQueueDownloadable, Key> dao;

    public DownloadsDao(AndroidDownloadsDaoProvider provider) throws SQLException {
        // getDao may build the DAO on first use, so the constructor itself can throw SQLException.
        dao = provider.getDao(DatabaseQueueDownloadable.class);
    }

    public List<DatabaseQueueDownloadable> getAll() throws SQLException {
        return dao.queryForAll();
    }

    public void save(DatabaseQueueDownloadable downloadable) throws SQLException {
        // createOrUpdate inserts a new row or overwrites the one with the same Key.
        dao.createOrUpdate(downloadable);
    }

    public void delete(DatabaseQueueDownloadable downloadable) throws SQLException {
        dao.delete(downloadable);
    }
}
