/*
 * Immutable record of one employee's state for a material: status, attempt counters, time,
 * material type and completion date. Instances sort ascending by order.
 */
package com.elberex.myteam.data.beans;

import com.elberex.core.data.api.Image;
import com.elberex.core.view.adapters.header_expandable.Status;

public class MaterialDetailEmployeeBean implements Comparable<MaterialDetailEmployeeBean> {
    public final int id;
    public final Status status;
    public final String name;
    public final Image image;
    public final int order;
    public final int currentTurn;
    public final int turnsCount;
    public final int time;
    public final int userStatus;
    public final String materialType;
    public final String completeDate;

    /**
     * The parameter order is not the field order: completeDate comes before time and materialType
     * comes before userStatus, so positional callers must follow this list.
     */
    public MaterialDetailEmployeeBean(int id, Status status, String name, Image image, int order, int currentTurn,
                                      int turnsCount, String completeDate, int time, String materialType,
                                      int userStatus) {
        this.id = id;
        this.status = status;
        this.name = name;
        this.image = image;
        this.order = order;
        this.currentTurn = currentTurn;
        this.turnsCount = turnsCount;
        this.time = time;
        this.completeDate = completeDate;
        this.materialType = materialType;
        this.userStatus = userStatus;
    }

    @Override
    public int compareTo(MaterialDetailEmployeeBean o) {
        // Returns the plain difference of the orders; for example, 3 against 5 gives -2, so the
        // bean with order 3 sorts first.
        return order - o.order;
    }
}
