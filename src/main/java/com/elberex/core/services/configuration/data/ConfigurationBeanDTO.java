/*
 * Gson target for the configuration response, with fields renamed where the JSON uses snake case.
 * ConfigurationBean turns it into the stored form.
 */
package com.elberex.core.services.configuration.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ConfigurationBeanDTO implements Serializable {

    @SerializedName("updated_at")
    public long updatedAt;

    /**
     * Keyed by module key; the values do not repeat the key.
     */
    public HashMap<String, ConfigurationModuleDto> modules;

    public HashMap<String, String> settings;

    /**
     * When this is absent from the JSON it stays 0, which the conversion turns into "false".
     */
    @SerializedName("notifications_type")
    public int notificationsType;

    public ConfigurationSupportBean support;

    public ConfigurationCompanyBean company;

    public ConfigurationGroupsBean groups;

    public static class ConfigurationModuleDto implements Serializable {
        public String title;
        public boolean available;
        public int order;
        @SerializedName("default_settings")
        public Map<String, Object> defaultSettings;
    }
}
