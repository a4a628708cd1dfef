package com.elberex.discover.data.providers;

import com.elberex.core.services.isnew.IsNewDto;
import com.elberex.discover.DiscoverDao;
import com.elberex.discover.data.beans.DiscoverIsNewBean;
import com.elberex.objectstore.DaoExtender;
import com.elberex.objectstore.DaoProvider;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Ids of videos seen here, kept until they are reported as no longer new.
 */
public class DiscoverIsNewProvider extends DaoExtender<Integer, DiscoverIsNewBean> {

    @Inject
    public DiscoverIsNewProvider(@DiscoverDao DaoProvider provider) throws SQLException {
        super(provider, DiscoverIsNewBean.class);
    }

    /**
     * Every stored id in one "discovers" entry; an empty list when nothing is stored.
     */
    public List<IsNewDto> getChanges() {
        List<IsNewDto> changes = new ArrayList<>();
        ArrayList<Integer> ids = new ArrayList<>();
        for (DiscoverIsNewBean bean : getList()) {
            ids.add(bean.getId());
        }
        if (!ids.isEmpty()) {
            changes.add(new IsNewDto("discovers", ids));
        }
        return changes;
    }
}
