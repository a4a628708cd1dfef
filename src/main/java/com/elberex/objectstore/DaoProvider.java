package com.elberex.objectstore;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

/**
 * Gives the ORMLite Dao of a table class.
 */
public interface DaoProvider {
    <T, ID> Dao<T, ID> getDaoForClass(Class<T> clazz) throws SQLException;
}
