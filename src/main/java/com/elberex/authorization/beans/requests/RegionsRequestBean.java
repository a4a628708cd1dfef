/*
 * Typed base bean whose success payload is a list of regions.
 */
package com.elberex.authorization.beans.requests;

import com.elberex.authorization.beans.RegionBean;
import com.elberex.core.data.api.BaseElberexBean;

import java.util.List;

public class RegionsRequestBean extends BaseElberexBean<List<RegionBean>, Object> {
    /**
     * Returns the success field as it is, so this is null whenever success was never set.
     */
    public List<RegionBean> getRegions() {
        return success;
    }
}
