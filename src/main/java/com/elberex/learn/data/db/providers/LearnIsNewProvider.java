package com.elberex.learn.data.db.providers;

import com.elberex.core.services.isnew.IsNewDto;
import com.elberex.learn.LearnDao;
import com.elberex.learn.data.beans.LearnIsNewBean;
import com.elberex.objectstore.DaoExtender;
import com.elberex.objectstore.DaoProvider;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Local store of training ids opened as seen, kept until dropIsNewBeans clears them.
 */
public class LearnIsNewProvider extends DaoExtender<Integer, LearnIsNewBean> {

    @Inject
    public LearnIsNewProvider(@LearnDao DaoProvider daoProvider) throws SQLException {
        super(daoProvider, LearnIsNewBean.class);
    }

    public void addId(int id) {
        addObject(new LearnIsNewBean(id));
    }

    /**
     * Packs every stored id into a single trainings entry. Returns an empty list when nothing is
     * stored.
     */
    public List<IsNewDto> getChanges() {
        List<IsNewDto> isNewDtos = new ArrayList<>();
        ArrayList<Integer> ids = new ArrayList<>();
        for (LearnIsNewBean bean : getList()) {
            ids.add(bean.getId());
        }
        if (ids.size() > 0) {
            isNewDtos.add(new IsNewDto("trainings", ids));
        }
        return isNewDtos;
    }

    public void dropIsNewBeans() {
        try {
            deleteAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
