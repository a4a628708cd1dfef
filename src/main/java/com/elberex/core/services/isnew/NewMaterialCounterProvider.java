package com.elberex.core.services.isnew;

/**
 * Number of new materials a module shows on its tab.
 */
public interface NewMaterialCounterProvider {
    int get();
}
