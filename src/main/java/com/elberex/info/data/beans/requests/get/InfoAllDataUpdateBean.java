/*
 * Holds lists of update records for categories, subcategories and materials. Lombok @Data supplies
 * accessors for the package-private fields.
 */
package com.elberex.info.data.beans.requests.get;

import java.util.ArrayList;

import lombok.Data;
import lombok.ToString;

@Data
@ToString
public class InfoAllDataUpdateBean {

    ArrayList<InfoCategoryUpdateBean> categories;
    ArrayList<InfoSubCategoriesUpdateBean> subcategories;
    ArrayList<InfoMaterialUpdateBean> materials;

}
