/*
 * Adapts OrmLiteSqliteOpenHelper to DaoProvider: getDaoForClass forwards to the helper's own
 * getDao. Subclasses supply only the table classes, and that one list drives both creation and
 * upgrade.
 */
package com.elberex.objectstore;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * A SQLite database with the tables that getTables names. A new version drops and recreates them.
 */
public abstract class AndroidDaoProvider extends OrmLiteSqliteOpenHelper implements DaoProvider {

    public AndroidDaoProvider(Context context, String databaseName, SQLiteDatabase.CursorFactory factory, int databaseVersion) {
        super(context, databaseName, factory, databaseVersion);
    }

    protected abstract Class<?>[] getTables();

    @Override
    public <T, ID> Dao<T, ID> getDaoForClass(Class<T> clazz) throws SQLException {
        return getDao(clazz);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            // Tables are created in getTables order. A SQLException stops the loop, with the
            // earlier tables already made, and is rethrown unchecked because onCreate cannot
            // declare it.
            for (Class<?> table : getTables()) {
                TableUtils.createTable(connectionSource, table);
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            for (Class<?> table : getTables()) {
                // The true flag tells ORMLite to ignore errors, so a table absent from the old
                // schema does not abort the upgrade.
                TableUtils.dropTable(connectionSource, table, true);
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        // Recreation reuses onCreate, so an upgraded schema matches a fresh install's.
        onCreate(database, connectionSource);
    }
}
