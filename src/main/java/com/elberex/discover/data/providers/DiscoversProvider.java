/*
 * An Integer-keyed DaoExtender over DiscoverBean rows from the DiscoverDao-qualified provider,
 * adding lookups that go through the base's getObject and getDao: a name by id, the number of new
 * videos and the videos with unsent likes.
 */
package com.elberex.discover.data.providers;

import com.elberex.discover.DiscoverDao;
import com.elberex.discover.data.beans.DiscoverBean;
import com.elberex.objectstore.DaoExtender;
import com.elberex.objectstore.DaoProvider;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * The stored discover videos.
 */
public class DiscoversProvider extends DaoExtender<Integer, DiscoverBean> {

    @Inject
    public DiscoversProvider(@DiscoverDao DaoProvider provider) throws SQLException {
        super(provider, DiscoverBean.class);
    }

    /**
     * Null when no video has this id.
     */
    public String getDiscoverName(int id) {
        DiscoverBean discover = getObject(id);
        return discover != null ? discover.getName() : null;
    }

    public int getNewMaterialsCount() {
        try {
            // On SQLException the trace is printed and 0 returned, so a failed query reads as no
            // new videos.
            return (int) getDao().queryBuilder().where().eq(DiscoverBean.IS_NEW, true).countOf();
        } catch (SQLException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Videos whose like changed here and is not yet sent.
     */
    public List<DiscoverBean> getChanged() {
        try {
            return getDao().queryForEq(DiscoverBean.IS_CHANGED, true);
        } catch (SQLException e) {
            // A failed query gives an empty list, the same as nothing to send.
            e.printStackTrace();
            return new ArrayList<>();
        }
    }
}
