/*
 * Holds modules as fixed named fields, one per section. Its nested module type has title,
 * availability and order, but no key or default settings.
 */
package com.elberex.core.services.configuration.data;

import java.io.Serializable;

public class ConfigurationModulesBean implements Serializable {
    public ConfigurationModule trainings;
    public ConfigurationModule evaluations;
    public ConfigurationModule infos;
    public ConfigurationModule discovers;
    public ConfigurationModule messages;

    public static class ConfigurationModule implements Serializable {
        public String title;
        public boolean available;
        public int order;
    }
}
