/*
 * Reads and deletes Interaction rows through the DAO from DaoExtender, matching them on the
 * material_id column. Each method catches SQLException, prints its stack trace, and returns an
 * empty list or does nothing, so callers never receive the exception.
 */
package com.elberex.learn.data.db.providers.training;

import com.elberex.learn.LearnDao;
import com.elberex.learn.data.db.tables.training.Interaction;
import com.elberex.objectstore.DaoExtender;
import com.elberex.objectstore.DaoProvider;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.jetbrains.annotations.NotNull;

public class InteractionProvider extends DaoExtender<Integer, Interaction> {

    @Inject
    public InteractionProvider(@LearnDao final DaoProvider daoProvider) throws SQLException {
        super(daoProvider, Interaction.class);
    }


    public List<Interaction> getInteractionsByMaterialId(final int materialId) {
        try {
            return getDao().queryForEq("material_id", materialId);
        }catch (SQLException e){
            e.printStackTrace();
            return new ArrayList<>();
        }

    }
    public @NotNull List<Interaction> getInteractionsListByMaterialId(@NotNull List<Integer> materialId){
        try{
           // One IN query covers all the given ids, e.g. [3, 7] returns the interactions of
           // materials 3 and 7 together.
           return getDao().queryBuilder().where().in("material_id",materialId).query();

        }catch (SQLException e){
            e.printStackTrace();
            return new ArrayList<>();
        }

    }

    public void deleteByMaterialId(final int materialId){
        try{
            // Deletes whatever the lookup returns; when that lookup fails, its empty fallback list
            // is what gets passed here.
            getDao().delete(getInteractionsByMaterialId(materialId));
        }catch (SQLException e){
            e.printStackTrace();
        }
    }

}
