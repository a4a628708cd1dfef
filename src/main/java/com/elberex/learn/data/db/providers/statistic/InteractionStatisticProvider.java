/*
 * A DAO-backed store of per-interaction statistics, keyed by interaction id and linked to a
 * material through the materialStatistic_id column. The material lookup feeds both deletion and
 * the list queries. getOrCreate and addObject(int, int) build a record with the given material
 * link when none exists for the id. SQL errors are printed rather than thrown and turned into
 * null, false or an empty list, depending on the method.
 */
package com.elberex.learn.data.db.providers.statistic;

import com.elberex.learn.LearnDao;
import com.elberex.learn.data.db.tables.statistic.InteractionStatistic;
import com.elberex.objectstore.DaoExtender;
import com.elberex.objectstore.DaoProvider;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.jetbrains.annotations.NotNull;

public class InteractionStatisticProvider extends DaoExtender<Integer, InteractionStatistic> {

    @Inject
    public InteractionStatisticProvider(@LearnDao DaoProvider daoProvider) throws SQLException {
        super(daoProvider, InteractionStatistic.class);
    }


    /**
     * Unlike getOrCreate, this always passes the record to addObject(InteractionStatistic), even
     * one that already exists. For an existing record the materialId argument is ignored.
     */
    public void addObject(int id, int materialId) {
        InteractionStatistic interactionStatistic = getObject(id);
        if (interactionStatistic == null) {
            interactionStatistic = new InteractionStatistic();
            interactionStatistic.setId(id);
            interactionStatistic.setMaterialId(materialId);
        }
        addObject(interactionStatistic);
    }


    public void deleteByMaterialId(int materialId) {
        try {
            // Deletes whatever getStatisticByMaterialId finds, so both rely on the same
            // materialStatistic_id column. This catch handles only the delete's own SQLException.
            getDao().delete(getStatisticByMaterialId(materialId));
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Returns an empty list when no row matches, but null when the query throws, so callers must
     * handle both results.
     */
    public List<InteractionStatistic> getStatisticByMaterialId(int materialId){
        try {
            return getDao().queryForEq("materialStatistic_id", materialId);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }


    public boolean isCompleted(int interactionId){
        try {
            // Queries by id through the query builder instead of getObject. A missing row or an
            // SQL error yields false.
            InteractionStatistic interactionStatistic = getDao().queryBuilder().where().idEq(interactionId).queryForFirst();
            if(interactionStatistic != null) {
                // completed is an int flag, and only the value 1 counts as done.
                return interactionStatistic.completed == 1;
            }else {
                return false;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Пройден ли конкретный интерактив
     *
     * @param interactionId
     * @return пройден ли конкретный интерактив
     */
    public boolean isInteractionStatisticExists(int interactionId) {
        InteractionStatistic interactionStatistic = getObject(interactionId);
        // Applies the same rule as isCompleted, where only completed == 1 is true, but looks the
        // record up through getObject.
        return interactionStatistic != null && interactionStatistic.completed == 1;
    }


    /**
     * A record is created and saved only when none exists for id. The materialStatisticId argument
     * is stored through setMaterialId, and an existing record keeps its own link.
     */
    public InteractionStatistic getOrCreate(int id, int materialStatisticId) {
        InteractionStatistic interactionStatistic = getObject(id);
        if (interactionStatistic == null) {
            interactionStatistic = new InteractionStatistic();
            interactionStatistic.setId(id);
            interactionStatistic.setMaterialId(materialStatisticId);
            addObject(interactionStatistic);
        }
        return interactionStatistic;
    }

    @NotNull
    public List<InteractionStatistic> getInteractionsListByMaterialId(@NotNull List<Integer> materialIds) {
        try {
            // Fetches statistics for all given material ids in one IN query instead of one query
            // per id.
            return getDao().queryBuilder().where().in("materialStatistic_id", materialIds).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // On an SQL error this returns a new empty list rather than null, keeping the @NotNull
        // contract.
        return new ArrayList<>();
    }
}
