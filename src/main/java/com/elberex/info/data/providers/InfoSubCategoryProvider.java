/*
 * Reads subcategory rows from the info database through an ORMLite DAO that the injected provider
 * hands to the DaoExtender base. Its one query filters rows by category and sorts them by the
 * "order" column, highest first.
 */
package com.elberex.info.data.providers;

import com.elberex.info.annotations.InfoDao;
import com.elberex.info.data.beans.local.InfoSubCategoryBean;
import com.elberex.objectstore.DaoExtender;
import com.elberex.objectstore.DaoProvider;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class InfoSubCategoryProvider extends DaoExtender<Integer, InfoSubCategoryBean> {

    @Inject
    public InfoSubCategoryProvider(@InfoDao DaoProvider provider) throws SQLException {
        super(provider, InfoSubCategoryBean.class);
    }

    /**
     * Subcategories of one category, highest order first. A failed query gives an empty list.
     */
    public List<InfoSubCategoryBean> getSubCategories(int categoryId) {
        try {
            // The builder sorts on the "order" column, then the where clause keeps only rows whose
            // category_id matches. The query runs synchronously on the calling thread.
            return getDao().queryBuilder().orderBy("order", false).where().eq("category_id", categoryId).query();
        } catch (SQLException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    /**
     * Returns the base class's DAO unchanged, typed for InfoSubCategoryBean rows keyed by Integer.
     */
    @Override
    public Dao<InfoSubCategoryBean, Integer> getDao() {
        return super.getDao();
    }
}
