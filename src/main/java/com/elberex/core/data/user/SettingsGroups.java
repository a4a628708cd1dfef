/*
 * Immutable Lombok value that groups a user's region, city, position, team, department, assignment
 * and role strings, and can be passed wherever WidgetData is expected.
 */
package com.elberex.core.data.user;

import com.elberex.core.view.results_widget.WidgetData;

import lombok.AllArgsConstructor;
import lombok.Value;

@AllArgsConstructor
@Value
public class SettingsGroups implements WidgetData {
    public String region;
    public String city;
    public String position;
    public String team;
    public String department;
    public String assignment;
    public String role;
}
