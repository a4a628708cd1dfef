package com.elberex.results.screens.kpi.details.adapter;

/**
 * A row of the KPI transactions list: 0 the header, 1 a day, 2 a transaction.
 */
public class KpiDetailsItem {
    private final int type;

    public KpiDetailsItem(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
