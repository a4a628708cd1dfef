/*
 * An Integer-keyed DaoExtender over DiscoverCategoryBean rows from the DAO provider bound under
 * the DiscoverDao qualifier; it adds nothing to the base, and the constructor passes on
 * SQLException from it.
 */
package com.elberex.discover.data.providers;

import com.elberex.discover.DiscoverDao;
import com.elberex.discover.data.beans.DiscoverCategoryBean;
import com.elberex.objectstore.DaoExtender;
import com.elberex.objectstore.DaoProvider;

import java.sql.SQLException;

import javax.inject.Inject;

/**
 * The stored discover categories.
 */
public class DiscoversCategoryProvider extends DaoExtender<Integer, DiscoverCategoryBean> {

    @Inject
    public DiscoversCategoryProvider(@DiscoverDao DaoProvider provider) throws SQLException {
        super(provider, DiscoverCategoryBean.class);
    }
}
