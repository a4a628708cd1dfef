/*
 * Condenses one employee's per-category outcome counts into three per-outcome totals plus a grand
 * total. The constructor takes not-started, failed and passed counts for four categories but
 * stores only the sums. Beans sort ascending by order.
 */
package com.elberex.myteam.data.beans;

import com.elberex.core.data.api.Image;

public class EmployeeListBean implements Comparable<EmployeeListBean> {
    public final int id;
    public final String name;
    public final Image image;
    public final int order;
    public final int totalMaterials;
    public final int totalNotStartedMaterials;
    public final int totalFailedMaterials;
    public final int totalPassedMaterials;
    public final String lastActiveDate;

    public EmployeeListBean(int id, String name, Image image, int order, int notStartedUser, int failedUser,
                            int passedUsed, int notStartedTest, int failedTest, int passedTest, int notStartedCase,
                            int failedCase, int passedCase, int notStartedPractice, int failedPractice,
                            int passedPractice, String lastActiveDate) {
        this.id = id;
        this.name = name;
        this.image = image;
        this.order = order;
        this.lastActiveDate = lastActiveDate;
        // Each total adds one outcome across the four categories; for example, not-started counts
        // 1, 2, 0 and 3 give 6.
        totalNotStartedMaterials = notStartedUser + notStartedTest + notStartedCase + notStartedPractice;
        totalFailedMaterials = failedUser + failedTest + failedCase + failedPractice;
        totalPassedMaterials = passedUsed + passedTest + passedCase + passedPractice;
        // This must follow the three totals because it reads them; with totals 6, 2 and 4 it
        // becomes 12.
        totalMaterials = totalNotStartedMaterials + totalFailedMaterials + totalPassedMaterials;
    }

    @Override
    public int compareTo(EmployeeListBean o) {
        // Ascending by order, compared without subtraction, as in the other beans.
        return Integer.valueOf(order).compareTo(o.order);
    }
}
