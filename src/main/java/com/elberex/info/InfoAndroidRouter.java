/*
 * Turns info-module navigation requests into concrete screen transitions, picking tablet or phone
 * variants from the isTablet flag given at construction. On phones most calls push a screen with
 * forward or swap the top screen with replace. On tablets many calls instead load a screen into
 * the container with replaceOnContainer, or act on the dual-pane screen currently shown: they set
 * arguments on its right pane, or trigger a category click in its left pane's presenter. Those
 * tablet paths cast getCurrentScreen to a specific type, so they rely on that screen being on top.
 * The id -1 is checked explicitly in the replace methods and sends them down a branch that ignores
 * the device type.
 */
package com.elberex.info;

import com.elberex.core.data.api.ApiFile;
import com.elberex.core.di.annotations.IsTablet;
import com.elberex.core.screens.share_screen.ShareAndroidScreen;
import com.elberex.core.screens.share_screen.ShareArguments;
import com.elberex.info.data.SubCategoryForView;
import com.elberex.info.data.beans.local.Certificate;
import com.elberex.info.data.beans.local.InfoMaterialBean;
import com.elberex.info.data.beans.local.InfoSubCategoryBean;
import com.elberex.info.screens.certificate.CertificateAndroidScreen;
import com.elberex.info.screens.certificate.CertificateArguments;
import com.elberex.info.screens.certificate_list.CertificateListAndroidScreen;
import com.elberex.info.screens.certificate_search.CertificateSearchTabletScreen;
import com.elberex.info.screens.certificate_search.CertificatesSearchScreen;
import com.elberex.info.screens.certificate_share.ShareCertificateAndroidScreen;
import com.elberex.info.screens.certificate_share.ShareCertificateArguments;
import com.elberex.info.screens.details.DetailsAndroidScreen;
import com.elberex.info.screens.empty.EmptyStubScreen;
import com.elberex.info.screens.favorite.FavoritesAndroidScreen;
import com.elberex.info.screens.images.ImageAndroidScreen;
import com.elberex.info.screens.images.ImageArguments;
import com.elberex.info.screens.interactive.InteractiveCatalogAndroidScreen;
import com.elberex.info.screens.interactive.InteractiveCatalogArguments;
import com.elberex.info.screens.main.MainAndroidScreen;
import com.elberex.info.screens.materials.MaterialsAndroidScreen;
import com.elberex.info.screens.materials.MaterialsArguments;
import com.elberex.info.screens.pdf.PdfAndroidScreen;
import com.elberex.info.screens.pdf.PdfArguments;
import com.elberex.info.screens.screenshots.ScreenshotsAndroidScreen;
import com.elberex.info.screens.search.SearchAndroidScreen;
import com.elberex.info.screens.tablet.details.DetailsTabletScreen;
import com.elberex.info.screens.tablet.main.MainTabletScreen;
import com.elberex.info.screens.tablet.search.MaterialSearchTabletScreen;
import com.elberex.router.Router;
import com.elberex.screens.Screen;
import com.elberex.screens.android.screen.dualpane.DualPaneScreen;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class InfoAndroidRouter extends InfoRouter {

    /**
     * Public and mutable; isTablet() and every branch below read it.
     */
    public boolean isTablet;

    @Inject
    public InfoAndroidRouter(Router<Screen> router, @IsTablet boolean isTablet) {
        super(router);
        this.isTablet = isTablet;
    }

    @Override
    public void startMainScreen() {
        // Makes the main screen the new root; getMainScreenClass picks the tablet or phone
        // variant.
        setRoot(getMainScreenClass());
    }

    @Override
    public void startCertificateScreen(Certificate certificate) {
        forward(CertificateAndroidScreen.class, new CertificateArguments(certificate));
    }

    @Override
    public void startCertificatesSearchScreen() {
        // Both variants are pushed with forward; only the screen class differs.
        forward(isTablet ? CertificateSearchTabletScreen.class : CertificatesSearchScreen.class);
    }

    @Override
    public void startInteractiveCatalogScreen(int categoryId) {
        if(isTablet) {
            // On tablets the container is first reset to EmptyStubScreen, then the catalog is
            // pushed; phones only push.
            replaceOnContainer(EmptyStubScreen.class);
        }
        forward(InteractiveCatalogAndroidScreen.class, new InteractiveCatalogArguments(categoryId));
    }

    @Override
    public void replaceInteractiveCatalogScreen(int catalogId) {
        // On tablets the container is reset and the catalog pushed; phones replace the current top
        // screen instead.
        if(isTablet) {
            replaceOnContainer(EmptyStubScreen.class);
            forward(InteractiveCatalogAndroidScreen.class, new InteractiveCatalogArguments(catalogId));
        } else {
            replace(InteractiveCatalogAndroidScreen.class, new InteractiveCatalogArguments(catalogId));
        }
    }

    @Override
    public void startPdfScreen(String fileFromDownloadable, int pageNumber, String title, long materialId, boolean isCertificate) {
        PdfArguments arguments = new PdfArguments(fileFromDownloadable, pageNumber, title, materialId, isCertificate);
        forward(PdfAndroidScreen.class, arguments);
    }

    @Override
    public void startSearchScreen(int categoryId) {
        // Delegates with defaults: material -1, an empty category map, selected index 0 and an
        // empty list, all from Collections and therefore immutable.
        startSearchScreen(categoryId, -1, Collections.<InfoSubCategoryBean, List<InfoMaterialBean>>emptyMap(), 0, Collections.<SubCategoryForView>emptyList());
    }

    @Override
    public void startSearchScreen(int categoryId, int materialId, Map<InfoSubCategoryBean, List<InfoMaterialBean>> categories, int selectedSubCategoryIndex, List<SubCategoryForView> modifiableCategories) {
        // Both variants receive the same MaterialsArguments.
        forward(isTablet ? MaterialSearchTabletScreen.class : SearchAndroidScreen.class,
                new MaterialsArguments(categoryId, materialId, categories, selectedSubCategoryIndex, modifiableCategories));
    }

    @Override
    public void startImageScreen(String imageUrl) {
        forward(ImageAndroidScreen.class, new ImageArguments(imageUrl));
    }

    @Override
    public void startCertificateShareScreen(Certificate certificate) {
        forward(ShareCertificateAndroidScreen.class, new ShareCertificateArguments(certificate));
    }

    @Override
    public void startShareScreen(String text, ApiFile file) {
        forward(ShareAndroidScreen.class, new ShareArguments(text, file));
    }

    @Override
    public void startScreenshotsScreen() {
        // Tablets load the screenshots screen into the container; phones push it.
        if(isTablet){
            replaceOnContainer(ScreenshotsAndroidScreen.class);
        } else {
            forward(ScreenshotsAndroidScreen.class);
        }
    }

    @Override
    public void startMaterialDetailsScreen(int categoryId, int materialId, Map<InfoSubCategoryBean, List<InfoMaterialBean>> categories, int selectedSubCategoryIndex, List<SubCategoryForView> modifiableCategories) {
        MaterialsArguments arguments = new MaterialsArguments(categoryId, materialId, categories, selectedSubCategoryIndex, modifiableCategories);
        // Reads the flag through isTablet(), so a subclass override would change this choice.
        if(isTablet()) {
            // The tablet action depends on the current screen: from the main screen a details
            // screen is pushed; from details or material search only the right pane is updated,
            // with category and material ids alone. Any other screen leaves the tablet unchanged.
            Screen screen = getCurrentScreen();
            if (screen instanceof MainTabletScreen) {
                // getCurrentScreen is called again after forward so the newly pushed details
                // screen, cast to DualPaneScreen, gets the full arguments on its right pane.
                forward(DetailsTabletScreen.class, arguments);
                ((DualPaneScreen)getCurrentScreen()).setArgumentsToRight(arguments);
            } else if (screen instanceof DetailsTabletScreen) {
                ((DetailsTabletScreen) screen).setArgumentsToRight(new MaterialsArguments(categoryId, materialId));
            } else if (screen instanceof MaterialSearchTabletScreen) {
                ((MaterialSearchTabletScreen) screen).setArgumentsToRight(new MaterialsArguments(categoryId, materialId));
            }
        }else{
            forward(DetailsAndroidScreen.class, arguments);
        }
    }

    @Override
    public void replaceMaterialDetailsScreen(int categoryId, int materialId, Map<InfoSubCategoryBean, List<InfoMaterialBean>> categories, int selectedSubCategoryIndex, List<SubCategoryForView> modifiableCategories) {
        // For example, materialId 42 takes this branch, while -1 skips straight to the else
        // branch, which replaces with the phone details screen even on tablets.
        if (materialId!= (-1)) {
            MaterialsArguments arguments = new MaterialsArguments(categoryId, materialId, categories, selectedSubCategoryIndex, modifiableCategories);
            if (isTablet()) {
                Screen screen = getCurrentScreen();
                if (screen instanceof MainTabletScreen) {
                    // Same as in startMaterialDetailsScreen, except the main screen is replaced
                    // rather than pushed over.
                    replace(DetailsTabletScreen.class, arguments);
                    ((DualPaneScreen) getCurrentScreen()).setArgumentsToRight(arguments);
                } else if (screen instanceof DetailsTabletScreen) {
                    ((DetailsTabletScreen) screen).setArgumentsToRight(new MaterialsArguments(categoryId, materialId));
                } else if (screen instanceof MaterialSearchTabletScreen) {
                    ((MaterialSearchTabletScreen) screen).setArgumentsToRight(new MaterialsArguments(categoryId, materialId));
                }
            } else {
                replace(DetailsAndroidScreen.class, arguments);
            }
        }
        else {
            // Both ids are set to -1 here, whatever categoryId was passed in.
            replace(DetailsAndroidScreen.class, new MaterialsArguments(-1, -1));
        }
    }

    @Override
    protected boolean isTablet() {
        return isTablet;
    }

    @Override
    protected void setArgToMainScreen(InfoModuleArguments arguments) {
        // The main list is either the left pane of the tablet main screen or the phone main screen
        // itself; when any other screen is on top, nothing is changed.
        MainAndroidScreen mainScreen = null;
        Screen screen = getCurrentScreen();
        if (screen instanceof MainTabletScreen) {
            mainScreen = ((MainTabletScreen) screen).getLeft();
        } else if (screen instanceof MainAndroidScreen) {
            mainScreen = (MainAndroidScreen) screen;
        }
        if (mainScreen != null) {
            // Only the category id from the module arguments is passed on.
            mainScreen.setArguments(new MaterialsArguments(arguments.getCategoryId()));
        }
    }

    @Override
    public void startMaterialsListScreen(int categoryId) {
        MaterialsArguments arguments = new MaterialsArguments(categoryId);
        if (isTablet) {
            // Tablets show the list inside the container; phones push it as a new screen.
            replaceOnContainer(MaterialsAndroidScreen.class, arguments);
        } else {
            forward(MaterialsAndroidScreen.class,arguments);
        }
    }

    @Override
    public void replaceMaterialsListScreen(int catalogId) {
        // On tablets nothing is navigated: the left pane's presenter receives a category click,
        // which requires a MainTabletScreen on top or the cast throws ClassCastException.
        if(catalogId!=(-1)) {
            if (isTablet) {
                ((MainTabletScreen) getCurrentScreen()).getLeft().getPresenter().onCategoryClick(catalogId);
            } else {
                replace(MaterialsAndroidScreen.class, new MaterialsArguments(catalogId));
            }
        } else {
            // The -1 case replaces with the materials screen on both device types.
            replace(MaterialsAndroidScreen.class, new MaterialsArguments(-1));
        }
    }

    @Override
    public void startEmptyMaterialsListScreen() {
        // Pushes the materials screen with category -1 on every device, with no tablet branch.
        forward(MaterialsAndroidScreen.class, new MaterialsArguments(-1));
    }

    @Override
    protected void replaceLinkCertificateScreen() {
        // Same left-pane click as replaceMaterialsListScreen, with the same requirement that a
        // MainTabletScreen is on top.
        if (isTablet) {
            // -200 is the certificates category
            ((MainTabletScreen) getCurrentScreen()).getLeft().getPresenter().onCategoryClick(-200);
        } else {
            replace(CertificateListAndroidScreen.class);
        }
    }

    @Override
    protected void startLinkCertificateScreen() {
        // Identical to replaceLinkCertificateScreen on tablets; phones push the certificate list
        // instead of replacing.
        if (isTablet) {
            ((MainTabletScreen) getCurrentScreen()).getLeft().getPresenter().onCategoryClick(-200);
        } else {
            forward(CertificateListAndroidScreen.class);
        }
    }

    @Override
    public void startCertificatesListScreen() {
        if (isTablet) {
            // Tablets load the certificate list into the container; phones push it.
            replaceOnContainer(CertificateListAndroidScreen.class);
        } else {
            forward(CertificateListAndroidScreen.class);
        }
    }

    @Override
    public void startFavoritesScreen() {
        // -100 is the favorites category
        MaterialsArguments args = new MaterialsArguments(-100);
        // Tablets show favorites inside the container, phones push them; both use the same
        // arguments.
        if (isTablet) {
            replaceOnContainer(FavoritesAndroidScreen.class, args);
        } else {
            forward(FavoritesAndroidScreen.class, args);
        }
    }

    @Override
    public void startScreenshotsSearchScreen() {

    }

    protected Class<? extends Screen> getMainScreenClass(){
        // Also used by startMainScreen as the root class.
        return isTablet ? MainTabletScreen.class : MainAndroidScreen.class;
    }
}
