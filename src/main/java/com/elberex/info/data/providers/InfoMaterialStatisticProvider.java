/*
 * Per-material statistic records keyed by material id, holding favorite, new and changed flags and
 * a subcategory id. getOrCreate inserts missing rows lazily, and the other helpers read flags or
 * count rows that match flag and subcategory filters. getChanged and clearChanged form a
 * read-then-reset pair: clearing first would leave nothing for getChanged to return. The query
 * helpers print SQLException and fall back to an empty list, false or zero.
 */
package com.elberex.info.data.providers;

import com.elberex.info.annotations.InfoDao;
import com.elberex.info.data.beans.local.InfoMaterialStatisticBean;
import com.elberex.objectstore.DaoExtender;
import com.elberex.objectstore.DaoProvider;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

public class InfoMaterialStatisticProvider extends DaoExtender<Integer, InfoMaterialStatisticBean> {

    @Inject
    @Singleton
    public InfoMaterialStatisticProvider(@InfoDao DaoProvider provider) throws SQLException {
        super(provider, InfoMaterialStatisticBean.class);
    }

    /**
     * A missing row is inserted with only its id set, so repeated calls for one material reuse the
     * same row.
     */
    public InfoMaterialStatisticBean getOrCreate(int materialId){
        InfoMaterialStatisticBean statistic = getObject(materialId);
        if (statistic == null) {
            statistic = new InfoMaterialStatisticBean();
            statistic.setId(materialId);
            addObject(statistic);
        }
        return statistic;
    }

    public List<InfoMaterialStatisticBean> getMaterialListWithFavorites() {
        List<InfoMaterialStatisticBean> infoMaterialStatisticBeans = new ArrayList<>();
        try {
            // The query result replaces the empty list only on success; on failure the caller
            // still gets an empty list rather than null.
            infoMaterialStatisticBeans = getDao().queryForEq("is_favorite", true);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return infoMaterialStatisticBeans;
    }

    public boolean isFavorite(int materialId) {
        try {
            InfoMaterialStatisticBean bean = getDao().queryBuilder()
                    .selectColumns("is_favorite")
                    .where().idEq(materialId).queryForFirst();
            // A missing row leaves bean null; the NullPointerException is caught below and the
            // method answers false.
            return bean.isFavorite;
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (NullPointerException e){
            System.out.println("isFavorite: " +  e);
        }
        return false;
    }

    /**
     * A row counts only if all three conditions hold; for example, a new material in this
     * subcategory that is not a favorite is not counted.
     */
    public int getCountIsNewFavorite(int categoryId) {
        long count = 0;
        try {
            count = getDao().queryBuilder().where()
                    .eq("subcategory_id", categoryId)
                    .and()
                    .eq("is_new", true)
                    .and()
                    .eq("is_favorite", true)
                    .countOf();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return (int) count;
    }

    /**
     * Same fallback as isFavorite: no row or a failed query gives false.
     */
    public boolean isNew(int materialId) {
        try {
            InfoMaterialStatisticBean bean = getDao().queryBuilder()
                    .selectColumns("is_new")
                    .where().idEq(materialId)
                    .queryForFirst();
            return bean.isNew;
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (NullPointerException e){
            System.out.println("isNew: " +  e);
        }
        return false;
    }

    public int getCountNewMaterialByParentId(int categoryId) {
        long count = 0;
        try {
            count = getDao().queryBuilder().where()
                    .eq("subcategory_id", categoryId)
                    .and()
                    .eq("is_new", true)
                    .countOf();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return (int) count;
    }

    /**
     * Counts new materials whose subcategory is any of the given ids, in a single IN query rather
     * than one query per id.
     */
    public int getCountNewMaterialForCategories(List<Integer> categoryIds) {
        long count = 0;
        try {
            count = getDao().queryBuilder().where()
                    .in("subcategory_id", categoryIds)
                    .and()
                    .eq("is_new", true)
                    .countOf();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return (int) count;
    }

    /**
     * Counts new materials across all subcategories, with no subcategory filter.
     */
    public int getCountNewMaterials() {
        long count = 0;
        try {
            count = getDao().queryBuilder().where().eq("is_new", true).countOf();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return (int) count;
    }

    public List<InfoMaterialStatisticBean> getChanged(){
        List<InfoMaterialStatisticBean> infoMaterialStatisticBeans = new ArrayList<>();
        try {
            infoMaterialStatisticBeans = getDao().queryBuilder().where().eq("is_changed", true).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return infoMaterialStatisticBeans;
    }

    public void clearChanged() {
        try {
            UpdateBuilder<InfoMaterialStatisticBean, Integer> builder = getDao().updateBuilder();
            builder.where().eq("is_changed", true);
            // Only rows currently flagged as changed are matched, and each of them gets is_changed
            // set to false.
            builder.updateColumnValue("is_changed", false);
            getDao().update(builder.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Exposes the raw DAO query builder so callers can compose queries not covered here; callers
     * handle any SQLException from running them.
     */
    public QueryBuilder<InfoMaterialStatisticBean, Integer> queryBuilder() {
        return getDao().queryBuilder();
    }
}
