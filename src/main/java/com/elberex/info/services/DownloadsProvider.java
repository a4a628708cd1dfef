/*
 * Builds and caches a CategoryDownloadable describing what one category needs offline: its HTML
 * page, the attachments of every material in its subcategories, and those materials' images. Data
 * flows from the category provider for the HTML file, then through subcategories to materials for
 * attachments and images, and sizes are summed into totals. Results are cached per category id for
 * the life of this object, so later changes in the providers are not reflected in a cached entry.
 */
package com.elberex.info.services;

import com.elberex.core.data.api.ApiFile;
import com.elberex.core.di.annotations.IsTablet;
import com.elberex.dataset.Pair;
import com.elberex.downloadable.Downloadable;
import com.elberex.info.data.beans.downloadable.CategoryDownloadable;
import com.elberex.info.data.beans.downloadable.InfoImage;
import com.elberex.info.data.beans.downloadable.MaterialDownloadable;
import com.elberex.info.data.beans.local.InfoCategoryBean;
import com.elberex.info.data.beans.local.InfoMaterialBean;
import com.elberex.info.data.beans.local.InfoSubCategoryBean;
import com.elberex.info.data.providers.InfoCategoryProvider;
import com.elberex.info.data.providers.InfoMaterialProvider;
import com.elberex.info.data.providers.InfoSubCategoryProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * Provides list of downloadbles collected to bundle categories + subcategories + materials
 * with attachments.
 */
public class DownloadsProvider {
    private final InfoCategoryProvider categoryProvider;
    private final InfoSubCategoryProvider subCategoryProvider;
    private final InfoMaterialProvider materialProvider;
    private final boolean isTablet;
    /**
     * Keyed by category id; entries are added but never removed in this class.
     */
    private final Map<Integer, CategoryDownloadable> cachedDownloadable;

    @Inject
    public DownloadsProvider(InfoCategoryProvider categoryProvider,
                             InfoSubCategoryProvider subCategoryProvider,
                             InfoMaterialProvider materialProvider,
                             @IsTablet boolean isTablet){
        this.categoryProvider = categoryProvider;
        this.subCategoryProvider = subCategoryProvider;
        this.materialProvider = materialProvider;
        this.isTablet = isTablet;

        this.cachedDownloadable = new HashMap<>();
    }

    public CategoryDownloadable getCategoryDownloadableFromCacheOrCreate(int categoryId){
        // A cache hit returns the same instance without querying any provider.
        final CategoryDownloadable categoryDownloadable = cachedDownloadable.get(categoryId);
        if (categoryDownloadable != null)
            return categoryDownloadable;
        final InfoCategoryBean category = categoryProvider.getObject(categoryId);
        String htmlUrl = null;
        long htmlSize = 0;
        // Tablets take the desktop HTML variant and phones the mobile one. If the chosen variant
        // is empty per ApiFile.isEmpty, the URL stays null and the size 0, with no fallback to the
        // other variant.
        if (category.getHtml() != null){
            if (isTablet){
                if (!ApiFile.isEmpty(category.getHtml().getDesktop())){
                    htmlUrl = category.getHtml().getDesktop().getUrl();
                    htmlSize = category.getHtml().getDesktop().getSize();
                }
            }else{
                if (!ApiFile.isEmpty(category.getHtml().getMobile())){
                    htmlUrl = category.getHtml().getMobile().getUrl();
                    htmlSize = category.getHtml().getMobile().getSize();
                }
            }
        }
        final Pair<List<Downloadable>, List<Downloadable>> materialsPdfsAndIamges = getPdfsAndImages(categoryId);
        // left holds attachment downloadables and right holds image ones; attachments of 100 and
        // 250 bytes give attachmentSize 350. The constructor takes the image size before the
        // attachment size.
        final long attachmentSize = collectSize(materialsPdfsAndIamges.left);
        final long attachmentImagesSize = collectSize(materialsPdfsAndIamges.right);
        final CategoryDownloadable downloadable = new CategoryDownloadable(
                categoryId,
                category.getTitle(),
                htmlUrl,
                htmlSize,
                attachmentImagesSize,
                attachmentSize,
                materialsPdfsAndIamges.left,
                materialsPdfsAndIamges.right
        );
        cachedDownloadable.put(categoryId, downloadable);
        return downloadable;
    }

    /**
     * A null list counts as zero, and the sum is kept in a long.
     */
    private long collectSize(List<Downloadable> list){
        long size = 0;
        if (list != null)
            for (Downloadable downloadable : list){
                size += downloadable.getSize();
            }
        return size;
    }

    private Pair<List<Downloadable>, List<Downloadable>> getPdfsAndImages(int categoryId){
        final List<Downloadable> downloadables = new ArrayList<>();
        final List<Downloadable> imageDownloadables = new ArrayList<>();
        final List<InfoSubCategoryBean> subCategories = subCategoryProvider.getSubCategories(categoryId);
        // Subcategories are walked in provider order and materials within each, so attachments
        // appear grouped by subcategory.
        for (InfoSubCategoryBean subCategory : subCategories){
            final List<InfoMaterialBean> materials = materialProvider.getMaterialListWithParentId(subCategory.getId());
            //Collecting material attachments
            for (InfoMaterialBean material : materials){
                // Materials without an attachment add nothing; each attachment downloadable
                // carries the material id, URL and size.
                if (material.getAttachment() != null)
                    downloadables.add(new MaterialDownloadable(
                            material.getId(),
                            material.getAttachment().getUrl(),
                            material.getAttachment().getSize()));
                if (material.getImage() != null && material.getImage() != null){
                    // A fresh InfoImage is built carrying only the medium and large variants of
                    // the material image.
                    final InfoImage infoImage = new InfoImage();
                    infoImage.setMedium(material.getImage().getMedium());
                    infoImage.setLarge(material.getImage().getLarge());
                    imageDownloadables.add(infoImage);
                }
            }
        }
        return new Pair<>(downloadables, imageDownloadables);
    }
}
