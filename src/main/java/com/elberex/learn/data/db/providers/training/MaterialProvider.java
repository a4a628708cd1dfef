/*
 * Looks up and updates Material rows through the DaoExtender DAO. Section lookups come back sorted
 * by Material's own ordering, and name lookups load a single column. Each SQLException is printed
 * and replaced by an empty list, a null, or no change.
 */
package com.elberex.learn.data.db.providers.training;

import com.elberex.learn.LearnDao;
import com.elberex.learn.data.db.tables.training.Material;
import com.elberex.objectstore.DaoExtender;
import com.elberex.objectstore.DaoProvider;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

public class MaterialProvider extends DaoExtender<Integer, Material> {

    @Inject
    public MaterialProvider(@LearnDao final DaoProvider daoProvider) throws SQLException {
        super(daoProvider, Material.class);
    }


    public List<Material> getMaterialsBySectionId(final int sectionId) {
        try {
            final List<Material> list = getDao().queryForEq("SECTION_ID", sectionId);
            // The in-memory sort relies on Material being Comparable, so the order is whatever its
            // compareTo defines.
            Collections.sort(list);
            return list;
        }catch (SQLException e){
            e.printStackTrace();
            return new ArrayList<>();
        }

    }

    public String getMaterialName(int id){
        try {
            // Only the name column is selected, so the returned Material is a partial object used
            // just for its name.
            Material material = getDao().queryBuilder().selectColumns("name").where().idEq(id).queryForFirst();
            if (material != null){
                return material.getName();
            }
        }catch (SQLException e){
            e.printStackTrace();
        }
        // Reached when no row matches the id or when the query threw.
        return null;
    }

    public void updateMaterial(final Material material){
        try{
            getDao().update(material);
        }catch (SQLException e){
            e.printStackTrace();
        }
    }

}
