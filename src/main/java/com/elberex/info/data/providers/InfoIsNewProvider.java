package com.elberex.info.data.providers;

import com.elberex.core.services.isnew.IsNewDto;
import com.elberex.info.annotations.InfoDao;
import com.elberex.info.data.beans.local.InfoIsNewBean;
import com.elberex.objectstore.DaoExtender;
import com.elberex.objectstore.DaoProvider;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * Local store of category and material ids the user has seen, kept until the sync sends and drops
 * them.
 */
public class InfoIsNewProvider extends DaoExtender<Integer, InfoIsNewBean> {
    public static final String CATEGORIES = "categories";

    @Inject
    public InfoIsNewProvider(@InfoDao DaoProvider provider) throws SQLException {
        super(provider, InfoIsNewBean.class);
    }

    public void addCategory(int id) {
        addObject(new InfoIsNewBean(CATEGORIES, id));
    }

    /**
     * One entry per stored type with its ids; an empty list when nothing is stored.
     */
    public List<IsNewDto> getIsNewChanges() {
        Map<String, List<Integer>> idsByType = new LinkedHashMap<>();
        for (InfoIsNewBean bean : getList()) {
            List<Integer> ids = idsByType.get(bean.getType());
            if (ids == null) {
                ids = new ArrayList<>();
                idsByType.put(bean.getType(), ids);
            }
            ids.add(bean.getId());
        }
        List<IsNewDto> result = new ArrayList<>();
        for (Map.Entry<String, List<Integer>> entry : idsByType.entrySet()) {
            result.add(new IsNewDto(entry.getKey(), entry.getValue()));
        }
        return result;
    }
}
