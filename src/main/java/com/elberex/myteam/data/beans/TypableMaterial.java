/*
 * Holds a final type string; the package-private constructor allows only classes in this package
 * to extend it.
 */
package com.elberex.myteam.data.beans;

public class TypableMaterial {
    public final String type;

    TypableMaterial(String type) {
        this.type = type;
    }
}
