/*
 * Holds one material's status, progress counters and a type inherited from TypableMaterial as an
 * immutable record. It sorts by its order field, so sorted collections follow that ranking.
 */
package com.elberex.myteam.data.beans;

import com.elberex.core.data.api.Image;
import com.elberex.core.view.adapters.header_expandable.Status;

public class EmployeeDetailsMaterialBean extends TypableMaterial implements Comparable<EmployeeDetailsMaterialBean> {
    public final int id;
    public final Status status;
    public final String name;
    public final Image image;
    public final int order;
    public final int currentTurn;
    public final int turnsCount;
    public final int time;
    public final int userStatus;
    public final int percent;
    public final String bestTurnDate;

    /**
     * The argument order differs from the field order: percent comes before time and type follows
     * name, so callers must pass values in this sequence.
     */
    public EmployeeDetailsMaterialBean(int id, Status status, String name, String type, Image image, int order,
                                       int currentTurn, int turnsCount, int percent, int time, int userStatus,
                                       String bestTurnDate) {
        super(type);
        this.id = id;
        this.status = status;
        this.name = name;
        this.image = image;
        this.order = order;
        this.currentTurn = currentTurn;
        this.turnsCount = turnsCount;
        this.percent = percent;
        this.time = time;
        this.userStatus = userStatus;
        this.bestTurnDate = bestTurnDate;
    }

    @Override
    public int compareTo(EmployeeDetailsMaterialBean o) {
        // Boxing order and using Integer.compareTo gives an ascending sort by order without
        // subtracting; for example, orders 2 and 9 yield a negative result, so the first bean
        // comes earlier.
        return Integer.valueOf(order).compareTo(o.order);
    }
}
