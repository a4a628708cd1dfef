/*
 * Carries lists of category, subcategory and material DTOs. The field names are those of the
 * incoming data. Lombok @Data provides getters, setters, equality and toString.
 */
package com.elberex.info.data.beans.requests.get;

import com.elberex.info.data.beans.requests.get.dto.CategoryDTO;
import com.elberex.info.data.beans.requests.get.dto.MaterialDTO;
import com.elberex.info.data.beans.requests.get.dto.SubCategoryDTO;

import java.util.ArrayList;

import lombok.Data;
import lombok.ToString;

@Data
@ToString
public class InfoByIdRequestBean {

    ArrayList<CategoryDTO> categories;
    ArrayList<SubCategoryDTO> subcategories;
    ArrayList<MaterialDTO>   materials;

}
