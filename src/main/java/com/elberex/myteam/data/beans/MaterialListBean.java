/*
 * Immutable list row for a material with outcome counts and a derived total. Equality and hashing
 * use only id and type, so two rows for the same material count as equal whatever their counters.
 * Natural ordering is ascending by order.
 */
package com.elberex.myteam.data.beans;

import com.elberex.core.data.api.Image;

import javax.annotation.Nullable;

public class MaterialListBean extends TypableMaterial implements Comparable<MaterialListBean> {
    public final int id;
    public final String name;
    public final Image image;
    public final int order;
    public final int turnsCount;
    public final int scores;
    public final int time;
    public final int notStarted;
    public final int failed;
    public final int passed;
    public final int allCount;
    public final String date;

    public MaterialListBean(int id, String name, Image image, int order, String type, int turnsCount, int scores,
                            int time, int notStarted, int failed, int passed, String date) {
        // Sets the inherited type field, which equals and hashCode below depend on.
        super(type);
        this.id = id;
        this.name = name;
        this.image = image;
        this.order = order;
        this.turnsCount = turnsCount;
        this.scores = scores;
        this.time = time;
        this.notStarted = notStarted;
        this.failed = failed;
        this.passed = passed;
        // allCount is derived rather than passed in; for example, 2 not started, 1 failed and 4
        // passed give 7.
        allCount = notStarted + failed + passed;
        this.date = date;
    }

    @Override
    public int compareTo(MaterialListBean materialListBean) {
        return Integer.valueOf(order).compareTo(materialListBean.order);
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        // instanceof is already false for null; a match needs the same id and an equal type
        // string.
        if (obj != null && (obj instanceof MaterialListBean)) {
            MaterialListBean compare = (MaterialListBean) obj;
            if (compare.id == id && compare.type.equals(type)) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal beans hash alike; a null type adds 0, and
        // for example id 2 gives 62 plus the type's hash.
        return 31 * id + (type != null ? type.hashCode() : 0);
    }
}
