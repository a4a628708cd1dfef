package com.elberex.discover.data.responses;

import com.elberex.core.data.api.BaseElberexBean;
import com.elberex.discover.data.dto.get.DiscoverCategoryDTO;
import com.elberex.discover.data.dto.get.DiscoverDTO;

import java.util.List;

/**
 * Answer of the discover requests: every category with its videos, or the videos asked for by id.
 */
public class DiscoversGETResponse extends BaseElberexBean<DiscoversGETResponse.Categories, Object> {

    public static class Categories {
        public List<DiscoverCategoryDTO> categories;
        public List<DiscoverDTO> discovers;

        public List<DiscoverDTO> getDiscovers() {
            return discovers;
        }
    }
}
