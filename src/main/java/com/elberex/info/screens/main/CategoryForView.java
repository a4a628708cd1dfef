/*
 * Copies an info category into a bean that adds display state for download progress; the
 * constructor copies each listed field from the source bean. Lombok equality uses callSuper false,
 * so equals and hashCode compare only the fields declared here, not the copied category fields.
 */
package com.elberex.info.screens.main;

import com.elberex.info.data.beans.local.InfoCategoryBean;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = false)
public class CategoryForView extends InfoCategoryBean {
    public int progress;
    public int step = 1;
    public int count = 1;
    public int countMax = 1;
    public long imageSize;
    public long pdfSize;

    public CategoryForView(InfoCategoryBean bean) {
        setId(bean.getId());
        setTitle(bean.getTitle());
        setDescription(bean.getDescription());
        setHtml(bean.getHtml());
        setColor(bean.getColor());
        setImage(bean.getImage());
        setImageFolder(bean.getImageFolder());
        setOrder(bean.getOrder());
        setUpdatedAt(bean.getUpdatedAt());
        setFullSize(bean.getFullSize());
        setDownloadStatus(bean.getDownloadStatus());
        setNewCount(bean.getNewCount());
    }
}
