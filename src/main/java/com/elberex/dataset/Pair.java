/*
 * Holds two values of any types in public final fields.
 */
package com.elberex.dataset;

public class Pair<L, R> {
    public final L left;
    public final R right;

    public Pair(L left, R right) {
        this.left = left;
        this.right = right;
    }
}
