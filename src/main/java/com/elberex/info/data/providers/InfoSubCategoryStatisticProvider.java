/*
 * Gives DaoExtender access to subcategory statistic rows keyed by Integer in the info database. It
 * adds no queries of its own, so callers use only the inherited methods.
 */
package com.elberex.info.data.providers;

import com.elberex.info.annotations.InfoDao;
import com.elberex.info.data.beans.local.InfoSubCategoryStatisticBean;
import com.elberex.objectstore.DaoExtender;
import com.elberex.objectstore.DaoProvider;

import java.sql.SQLException;

import javax.inject.Inject;

public class InfoSubCategoryStatisticProvider extends DaoExtender<Integer, InfoSubCategoryStatisticBean> {

    @Inject
    public InfoSubCategoryStatisticProvider(@InfoDao DaoProvider provider) throws SQLException {
        super(provider, InfoSubCategoryStatisticBean.class);
    }
}
