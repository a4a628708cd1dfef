/*
 * Request payload with an id and a view timestamp, built from either a category or a material
 * statistic bean; both constructors divide the stored timestamp by 1000.
 */
package com.elberex.info.data.beans.requests.send;

import com.elberex.core.data.api.BaseElberexBean;
import com.elberex.info.data.beans.local.InfoCategoryStatisticBean;
import com.elberex.info.data.beans.local.InfoMaterialStatisticBean;
import com.google.gson.annotations.SerializedName;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = false)
public class ViewInfo extends BaseElberexBean<ViewInfo, Object> {

    public int id;
    @SerializedName("view_date")
    public long viewDate;

    public ViewInfo(InfoCategoryStatisticBean b) {
        id = b.getId();
        // Long integer division truncates, so 1999 becomes 1 and 2000 becomes 2.
        viewDate = b.getViewDate() / 1000L;
    }

    public ViewInfo(InfoMaterialStatisticBean b) {
        id = b.getId();
        viewDate = b.getDate() / 1000L;
    }
}
