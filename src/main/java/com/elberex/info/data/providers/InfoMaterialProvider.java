/*
 * Reads stored info materials through the DAO that the base class sets up for InfoMaterialBean.
 */
package com.elberex.info.data.providers;

import com.elberex.info.annotations.InfoDao;
import com.elberex.info.data.beans.local.InfoMaterialBean;
import com.elberex.objectstore.DaoExtender;
import com.elberex.objectstore.DaoProvider;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class InfoMaterialProvider extends DaoExtender<Integer, InfoMaterialBean> {

    @Inject
    public InfoMaterialProvider(@InfoDao DaoProvider provider) throws SQLException {
        super(provider, InfoMaterialBean.class);
    }

    /**
     * Materials of one subcategory, highest order first. A failed query gives an empty list.
     */
    public List<InfoMaterialBean> getMaterialListWithParentId(int subCategoryId) {
        try {
            // The strings are database column names, so a renamed column breaks this query at
            // runtime, e.g. orders 1, 5 and 3 come back as 5, 3, 1.
            return getDao().queryBuilder().orderBy("order", false).where().eq("subcategory_id", subCategoryId).query();
        } catch (SQLException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    /**
     * InfoDataCache calls this to clear the material object cache.
     */
    @Override
    public Dao<InfoMaterialBean, Integer> getDao() {
        return super.getDao();
    }
}
