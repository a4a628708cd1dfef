/*
 * Immutable set of the user's region and of groups for role, position, team, department and
 * assignment.
 */
package com.elberex.core.data.api;

import lombok.AllArgsConstructor;
import lombok.Value;

@Value
@AllArgsConstructor
public class UserGroupsBean {
    public UserRegionBean region;
    public GroupBean role;
    public GroupBean position;
    public GroupBean team;
    public GroupBean department;
    public GroupBean assignment;
}
