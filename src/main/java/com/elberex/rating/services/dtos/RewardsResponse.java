/*
 * Response body whose success payload maps field names to reward lists. getBadges returns the list
 * under badges, or null when that key is absent.
 */
package com.elberex.rating.services.dtos;

import com.elberex.core.data.api.BaseElberexBean;
import com.elberex.core.services.dto.RewardDto;

import java.util.List;
import java.util.Map;

public class RewardsResponse extends BaseElberexBean<Map<String, List<RewardDto>>, Object> {
    public static final String IS_NEW_BADGES_FIELD = "badge_assignments";
    public static final String BADGES_FIELD = "badges";

    public List<RewardDto> getBadges() {
        return success.get(BADGES_FIELD);
    }
}
