/*
 * Immutable start arguments for the information module, telling InfoRouter which category or
 * material to open, what kind of item it is, and whether to skip the home screen; -1 marks an id
 * that was not given.
 */
package com.elberex.info;

import com.elberex.modules.ModuleArguments;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public final class InfoModuleArguments implements ModuleArguments {
    private final int categoryId;
    private final int materialId;
    private final InfoType type;
    private final boolean skipHomeScreen;

    public InfoModuleArguments(int categoryId, boolean skipHomeScreen) {
        this.categoryId = categoryId;
        this.materialId = -1;
        this.type = InfoType.CATEGORY;
        this.skipHomeScreen = skipHomeScreen;
    }

    /**
     * isHtml selects INTERACTIVE instead of CATEGORY; the material id is always -1 here.
     */
    public InfoModuleArguments(int categoryId, boolean isHtml, boolean skipHomeScreen) {
        this.categoryId = categoryId;
        this.materialId = -1;
        this.type = isHtml ? InfoType.INTERACTIVE : InfoType.CATEGORY;
        this.skipHomeScreen = skipHomeScreen;
    }

    public InfoModuleArguments(InfoType type, boolean skipHomeScreen) {
        this.categoryId = -1;
        this.materialId = -1;
        this.type = type;
        this.skipHomeScreen = skipHomeScreen;
    }

    public enum InfoType {
        CATEGORY,
        MATERIAL,
        INTERACTIVE,
        CERTIFICATE
    }


}
