package com.elberex.info.data;

import com.elberex.info.data.beans.local.InfoSubCategoryBean;

/**
 * A subcategory as a group header of the materials list; equal to any subcategory with its id and
 * title.
 */
public class SubCategoryForView extends InfoSubCategoryBean {

    public SubCategoryForView(InfoSubCategoryBean subCategory) {
        super(subCategory, subCategory.getCategory());
        setOrder(subCategory.getOrder());
        setUpdatedAt(subCategory.getUpdatedAt());
    }
}
