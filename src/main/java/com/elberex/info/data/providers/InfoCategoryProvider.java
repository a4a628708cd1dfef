/*
 * Data access for category rows. getObject sends three reserved negative ids to categories
 * supplied by the interactor service and looks up every other id in the table. The other methods
 * run narrow column queries or a partial update. SQLException is not propagated: it is printed and
 * the method returns null or does nothing.
 */
package com.elberex.info.data.providers;

import com.elberex.info.annotations.InfoDao;
import com.elberex.info.data.beans.local.InfoCategoryBean;
import com.elberex.info.services.InfoContextInteractorServiceInterface;
import com.elberex.objectstore.DaoExtender;
import com.elberex.objectstore.DaoProvider;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;

import javax.inject.Inject;
import javax.inject.Singleton;

public class InfoCategoryProvider extends DaoExtender<Integer, InfoCategoryBean> {

    private InfoContextInteractorServiceInterface interactorService;

    @Inject
    @Singleton
    public InfoCategoryProvider(@InfoDao DaoProvider provider, InfoContextInteractorServiceInterface interactorService) throws SQLException {
        super(provider, InfoCategoryBean.class);
        this.interactorService = interactorService;
    }

    @Override
    public InfoCategoryBean getObject(Integer id) {
        // Negative ids are special categories supplied by the interactor service
        switch (id) {
            case -300:
                return interactorService.getScreenshotCategory();
            case -100:
                return interactorService.getFavoritesCategory();
            case -200:
                return interactorService.getCertificatesCategory();
            // Every other id, including other negative values, goes to the table; switching on the
            // Integer unboxes it, so a null id throws NullPointerException.
            default:
                return super.getObject(id);
        }
    }

    /**
     * Only the title and html columns are selected, so the other fields of the returned bean are
     * not filled from the row; null comes back when no row matches or the query fails.
     */
    public InfoCategoryBean getInteractive(int id) {
        try {
            return getDao().queryBuilder()
                    .selectColumns("title")
                    .selectColumns("html")
                    .where().idEq(id).queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getCategoryName(int id) {
        try {
            InfoCategoryBean category = getDao().queryBuilder()
                    .selectColumns("title")
                    .where().idEq(id)
                    .queryForFirst();
            // The result is null both when the id has no row and when the query throws.
            if (category != null) {
                return category.getTitle();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Writes only downloadStatus, newCount and fullSize to the row whose id equals category.id;
     * other columns stay untouched, and a missing row updates nothing.
     */
    public void updateCategoryStatus(InfoCategoryBean category){
        try {
            UpdateBuilder<InfoCategoryBean, Integer> builder = getDao().updateBuilder()
                    .updateColumnValue("downloadStatus", category.downloadStatus)
                    .updateColumnValue("newCount", category.newCount)
                    .updateColumnValue("fullSize", category.fullSize);
            builder.where()
                    .idEq(category.id);
            builder.update();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
