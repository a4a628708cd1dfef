/*
 * An immutable pair handed to the material details screen: the selected material, whose id and
 * type go into the employee sync registration, and the header data shown above the list.
 */
package com.elberex.myteam.screens.material_details;

import com.elberex.myteam.data.HeaderData;
import com.elberex.myteam.data.beans.MaterialListBean;
import com.elberex.screens.ScreenArguments;

/**
 * Аргументы экрана деталей материала.
 */

public class MaterialDetailsArgument implements ScreenArguments {
    public final MaterialListBean material;
    public final HeaderData headerData;

    public MaterialDetailsArgument(MaterialListBean material, HeaderData headerData) {
        this.material = material;
        this.headerData = headerData;
    }
}
