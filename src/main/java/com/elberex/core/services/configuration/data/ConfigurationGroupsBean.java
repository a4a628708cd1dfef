package com.elberex.core.services.configuration.data;

import java.io.Serializable;

/**
 * The company's own titles for the user's group fields; a null title keeps the default one.
 */
public class ConfigurationGroupsBean implements Serializable {
    public String region;
    public String city;
    public String role;
    public String team;
    public String department;
    public String assignment;
}
