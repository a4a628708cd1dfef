/*
 * OrmLite open helper for the "downloads" database at schema version 1, which holds one table of
 * queued downloadables.
 */
package com.elberex.downloadable;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * Database of the download queue.
 */
public class AndroidDownloadsDaoProvider extends OrmLiteSqliteOpenHelper {

    public AndroidDownloadsDaoProvider(Context context) {
        super(context, "downloads", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            // SQL failures are rethrown unchecked, because these helper callbacks cannot declare
            // SQLException.
            TableUtils.createTableIfNotExists(connectionSource, DatabaseQueueDownloadable.class);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            // An upgrade throws away the stored queue. The table is dropped, with errors such as a
            // missing table ignored, and then created again empty.
            TableUtils.dropTable(connectionSource, DatabaseQueueDownloadable.class, true);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
        onCreate(database, connectionSource);
    }
}
