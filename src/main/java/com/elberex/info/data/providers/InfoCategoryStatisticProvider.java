/*
 * Per-category statistic records keyed by category id. getOrCreate creates rows lazily. The other
 * two methods read the is_new flag, one for a single category and one as a count over all rows.
 * Query failures yield false or zero instead of propagating.
 */
package com.elberex.info.data.providers;

import com.elberex.info.annotations.InfoDao;
import com.elberex.info.data.beans.local.InfoCategoryStatisticBean;
import com.elberex.objectstore.DaoExtender;
import com.elberex.objectstore.DaoProvider;

import java.sql.SQLException;

import javax.inject.Inject;
import javax.inject.Singleton;

public class InfoCategoryStatisticProvider extends DaoExtender<Integer, InfoCategoryStatisticBean> {

    @Inject
    @Singleton
    public InfoCategoryStatisticProvider(@InfoDao DaoProvider provider) throws SQLException {
        super(provider, InfoCategoryStatisticBean.class);
    }

    /**
     * A missing row is created with only its id set and persisted before it is returned, so later
     * calls for the same id find it.
     */
    public InfoCategoryStatisticBean getOrCreate(int categoryId){
        InfoCategoryStatisticBean statistic = getObject(categoryId);
        if (statistic == null){
            statistic = new InfoCategoryStatisticBean();
            statistic.setId(categoryId);
            addObject(statistic);
        }
        return statistic;
    }

    public boolean isNew(int categoryId) {
        // Negative ids are never new; a missing row leaves bean null, and the NullPointerException
        // from reading it is caught to return false.
        if (categoryId < 0) return false;
        try {
            InfoCategoryStatisticBean bean = getDao().queryBuilder()
                    .selectColumns("is_new")
                    .where().idEq(categoryId)
                    .queryForFirst();
            return bean.isNew;
        } catch (SQLException | NullPointerException e) {
            return false;
        }
    }

    public int getCountNewAllMaterialsInCategory() {
        long count = 0;
        try {
            count = getDao().queryBuilder().where().eq("is_new", true).countOf();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return (int) count;
    }
}
