package com.elberex.info.screens.materials;

import com.elberex.info.data.SubCategoryForView;
import com.elberex.info.data.beans.local.InfoMaterialBean;
import com.elberex.info.data.beans.local.InfoSubCategoryBean;
import com.elberex.screens.ScreenArguments;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Arguments for the materials screen. A value of -1 for the category or material means none was
 * given.
 */
public class MaterialsArguments implements ScreenArguments {

    /**
     * Идентификатор категории, которую надо открыть. По умолчанию -1.
     */
    public final int categoryId;

    /**
     * Идентификатор материала, который надо открыть.
     */
    public final int materialId;

    /**
     * Материалы, сгруппированные по подкатегориям.
     */
    public final Map<InfoSubCategoryBean, List<InfoMaterialBean>> materials;

    /**
     * Offset of scroll.
     */
    public final int offset;

    /**
     * Expanded list items to restore.
     */
    public final List<SubCategoryForView> expanded;

    /**
     * Конструктор класса MaterialsArguments без категории.
     */
    public MaterialsArguments() {

        this(-1);
    }

    public MaterialsArguments(int categoryId) {

        this(categoryId, -1);
    }

    /**
     * Конструктор класса MaterialsArguments для открытия.
     */
    public MaterialsArguments(int categoryId,
                              int materialId) {

        // An empty map and list with offset 0 leave no data, scroll position or expanded groups to
        // restore.
        this(categoryId, materialId, Collections.emptyMap(), 0, Collections.emptyList());
    }

    /**
     * Конструктор класса MaterialsArguments с готовыми данными.
     *
     * @param categoryId id категории.
     * @param materialId id материала.
     * @param materials  материалы по подкатегориям.
     */
    public MaterialsArguments(int categoryId,
                              int materialId,
                              Map<InfoSubCategoryBean, List<InfoMaterialBean>> materials,
                              int offset,
                              List<SubCategoryForView> expanded) {
        this.categoryId = categoryId;
        this.materialId = materialId;
        // The references are stored as passed, without copying.
        this.materials = materials;
        this.offset = offset;
        this.expanded = expanded;

    }
}
