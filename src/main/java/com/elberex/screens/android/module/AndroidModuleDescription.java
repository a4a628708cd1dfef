/*
 * Describes a module by its drawable resource, id and title.
 */
package com.elberex.screens.android.module;

import android.support.annotation.DrawableRes;

public interface AndroidModuleDescription {

    @DrawableRes
    int getDrawable();
    int getId();
    String getTitle();

}
