/*
 * Response body whose success payload holds the list of rating entries.
 */
package com.elberex.rating.services.dtos;

import com.elberex.core.data.api.BaseElberexBean;

import java.util.List;

public class RatingsResponse extends BaseElberexBean<RatingsResponse.Data, Object> {
    public static class Data {
        public List<RatingsDto> ratings;
    }
}
