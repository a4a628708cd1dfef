/*
 * Pairs any tag object with a mutable checked flag. Equality and hashing use only the tag object,
 * so two tags with the same object but different checked states are equal.
 */
package com.elberex.discover.screens.main;

import org.jetbrains.annotations.NotNull;

public class FilteredTag<TAG> {
    public TAG tagObject;
    public boolean isChecked;

    public FilteredTag() {

    }

    public FilteredTag(TAG tagObject, boolean isChecked) {
        this.tagObject = tagObject;
        this.isChecked = isChecked;
    }

    @NotNull
    @Override
    public String toString() {
        return tagObject.toString() + ": " + isChecked;
    }

    @Override
    public boolean equals(Object obj) {
        if(obj instanceof FilteredTag) {
            return this.tagObject.equals(((FilteredTag) obj).tagObject);
        }
        // Any object that is not a FilteredTag falls back to identity comparison.
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        return tagObject != null ? tagObject.hashCode() : 0;
    }
}
