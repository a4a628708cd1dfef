/*
 * Navigation for the information module: turns InfoModuleArguments into the first screens to show
 * and declares the screen transitions that concrete subclasses implement. With skipHomeScreen set,
 * the target replaces the current screen; otherwise screens are started on top, and a material
 * opens over its category's list. The two-panel helpers act only when the current screen is a
 * SearchTabletScreen.
 */
package com.elberex.info;

import com.elberex.core.data.api.ApiFile;
import com.elberex.core.screens.BaseRouter;
import com.elberex.info.data.SubCategoryForView;
import com.elberex.info.data.beans.local.Certificate;
import com.elberex.info.data.beans.local.InfoMaterialBean;
import com.elberex.info.data.beans.local.InfoSubCategoryBean;
import com.elberex.info.screens.tablet.search.SearchTabletScreen;
import com.elberex.router.Router;
import com.elberex.screens.Screen;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Роутер для {@link InfoModule}.
 */

public abstract class InfoRouter extends BaseRouter {
    public InfoRouter(Router<Screen> router) {
        super(router);
    }

    public void handleModuleArguments(InfoModuleArguments arguments) {
        // Only replace methods are used in this branch, so the target takes the home screen's
        // place instead of stacking on it; ids a type does not need are ignored, and CERTIFICATE
        // uses none.
        if (arguments.isSkipHomeScreen()) {
            switch (arguments.getType()) {
                case CATEGORY:
                    replaceMaterialsListScreen(arguments.getCategoryId());
                    break;
                case MATERIAL:
                    // A material opened from arguments gets no subcategory map, type 0 and an
                    // empty subcategory list; only its category and material ids are passed.
                    replaceMaterialDetailsScreen(arguments.getCategoryId(), arguments.getMaterialId(), null, 0, Collections.emptyList());
                    break;
                case INTERACTIVE:
                    replaceInteractiveCatalogScreen(arguments.getCategoryId());
                    break;
                case CERTIFICATE:
                    replaceLinkCertificateScreen();
                    break;
            }
        } else {
            switch (arguments.getType()) {
                case CATEGORY:
                    // CATEGORY and INTERACTIVE also pass the arguments to the main screen before
                    // starting the target; MATERIAL and CERTIFICATE do not.
                    setArgToMainScreen(arguments);
                    startMaterialsListScreen(arguments.getCategoryId());
                    break;
                case MATERIAL:
                    // The list is started before the details, so the material screen sits on top
                    // of its category's list.
                    startMaterialsListScreen(arguments.getCategoryId());
                    startMaterialDetailsScreen(arguments.getCategoryId(), arguments.getMaterialId(), null, 0, Collections.emptyList());
                    break;
                case INTERACTIVE:
                    setArgToMainScreen(arguments);
                    startInteractiveCatalogScreen(arguments.getCategoryId());
                    break;
                case CERTIFICATE:
                    startLinkCertificateScreen();
                    break;
            }
        }
    }

    protected abstract boolean isTablet();

    protected abstract void setArgToMainScreen(InfoModuleArguments arguments);

    /**
     * Search and details screens take the same arguments: category and material ids, materials
     * grouped by subcategory, a type number and the subcategory views.
     */
    public abstract void startSearchScreen(int categoryID, int materialId, Map<InfoSubCategoryBean, List<InfoMaterialBean>> materialsBySubCategory, int type, List<SubCategoryForView> subcategoryForViews);

    public abstract void startSearchScreen(int categoryId);

    public abstract void startMaterialsListScreen(int categoryId);

    public abstract void startMaterialDetailsScreen(int categoryId, int materialId, Map<InfoSubCategoryBean, List<InfoMaterialBean>> materialsBySubCategory, int type, List<SubCategoryForView> subcategoryForViews);

    public abstract void startInteractiveCatalogScreen(int categoryID);

    public abstract void startScreenshotsScreen();

    public abstract void startScreenshotsSearchScreen();

    public abstract void startPdfScreen(String url, int interval, String title, long timestamp, boolean share);
    public abstract void startImageScreen(String url);


    public abstract void startFavoritesScreen();

    public abstract void startEmptyMaterialsListScreen();

    /**
     * Replace counterparts of the start methods, called by handleModuleArguments when
     * skipHomeScreen is set.
     */
    public abstract void replaceInteractiveCatalogScreen(int categoryID);

    public abstract void replaceMaterialsListScreen(int categoryId);

    public abstract void replaceMaterialDetailsScreen(int categoryId, int materialId, Map<InfoSubCategoryBean, List<InfoMaterialBean>> materialsBySubCategory, int type, List<SubCategoryForView> subcategoryForViews);

    /**
     * The certificate link screens are protected, unlike the other screen methods, so outside this
     * package and its subclasses they are reached only through handleModuleArguments with type
     * CERTIFICATE.
     */
    protected abstract void replaceLinkCertificateScreen();

    public abstract void startCertificatesListScreen();

    public abstract void startCertificatesSearchScreen();

    protected abstract void startLinkCertificateScreen();

    public abstract void startCertificateScreen(Certificate certificate);

    public abstract void startShareScreen(String message, ApiFile file);

    public abstract void startCertificateShareScreen(Certificate certificate);

    /**
     * Показывает экран с материалом в двухпанельном интерфейсе
     */
    public void showDetailsScreen(){
        // Does nothing unless the current screen is a SearchTabletScreen.
        if(getCurrentScreen() instanceof SearchTabletScreen){
            ((SearchTabletScreen)getCurrentScreen()).showRightScreen();
        }
    }

    /**
     * Скрывает экран материала в двухпанельном интерфейсе
     */
    public void hideDetailsScreen(){
        // Same type check as showDetailsScreen; with any other current screen, the call has no
        // effect.
        if(getCurrentScreen() instanceof SearchTabletScreen){
            ((SearchTabletScreen)getCurrentScreen()).hideRightScreen();
        }
    }

}
