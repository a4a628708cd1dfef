/*
 * Persisted form of the app configuration, built from the server's ConfigurationBeanDTO. The
 * constructor copies company, groups, support, settings and timestamp from the DTO. It folds the
 * notification type into settings as a string flag and flattens the module map into a list sorted
 * by order. Nested objects are stored as serialized column values.
 */
package com.elberex.core.services.configuration.data;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

@DatabaseTable
public class ConfigurationBean implements Serializable {
    /**
     * Section keys. Several differ from their constant names, for example PROFILE is "dashboard"
     * and RATING is "achievements".
     */
    public static final String KPI = "kpi";
    public static final String LEARN = "trainings";
    public static final String PROFILE = "dashboard";
    public static final String ATTESTATION = "evaluations";
    public static final String INFORMATION = "infos";
    public static final String DISCOVER = "discovers";
    public static final String MYTEAM = "team";
    public static final String SHOP = "shop";
    public static final String EVENTS = "events";
    public static final String RESULTS = "results";
    public static final String RATING = "achievements";
    public static final String MESSAGES = "messages";
    public static final String COMPETENCIES = "competencies";
    public static final String CERTIFICATES = "certificates";
    public static final String PERSONAL_DATA = "personal_data";
    public static final String REGISTRATION = "registration";

    /**
     * Primary key. The DTO constructor always sets 0, so every converted configuration maps to the
     * same row.
     */
    @DatabaseField(id = true)
    public int id = 0;

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    public HashMap<String, String> settings;

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    public ConfigurationCompanyBean company;

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    public ConfigurationGroupsBean groups;

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    public ConfigurationSupportBean support;

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    public LinkedList<ConfigurationModule> modules;

    @DatabaseField
    public long updatedAt;

    /**
     * ORMLite needs a no-argument constructor to build rows before filling fields.
     */
    public ConfigurationBean() {

    }

    public ConfigurationBean(ConfigurationBeanDTO configurationBeanDTO) {
        id = 0;//always 0
        this.company = configurationBeanDTO.company;
        this.groups = configurationBeanDTO.groups;
        this.support = configurationBeanDTO.support;
        // The DTO's map is shared, not copied, so the put below also changes the DTO. A null
        // settings map makes that put throw.
        this.settings = configurationBeanDTO.settings;
        this.updatedAt = configurationBeanDTO.updatedAt;
        // Stores "true" only when notificationsType is exactly 1. The values 0 and 2, or an absent
        // value, all give "false".
        this.settings.put("notification_type", String.valueOf((configurationBeanDTO.notificationsType == 1)));
        this.modules = new LinkedList<>();
        Iterator<Map.Entry<String, ConfigurationBeanDTO.ConfigurationModuleDto>> it = configurationBeanDTO.modules.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, ConfigurationBeanDTO.ConfigurationModuleDto> entry = it.next();
            ConfigurationBeanDTO.ConfigurationModuleDto configurationModuleDto = entry.getValue();
            ConfigurationBean.ConfigurationModule configurationModuleBean = new ConfigurationBean.ConfigurationModule();
            configurationModuleBean.title = configurationModuleDto.title;
            configurationModuleBean.available = configurationModuleDto.available;
            configurationModuleBean.order = configurationModuleDto.order;
            // The DTO's module entries carry no key of their own, so the map key becomes the
            // module key.
            configurationModuleBean.key = entry.getKey();
            configurationModuleBean.defaultSettings = configurationModuleDto.defaultSettings;
            modules.add(configurationModuleBean);
            // Re-sorts by ascending order after each insert; for example, orders 3, 1, 2 end as 1,
            // 2, 3. The sort is stable, so modules with equal order keep HashMap iteration order,
            // which is unspecified.
            Collections.sort(modules, (o1, o2) -> Integer.valueOf(o1.order).compareTo(o2.order));
        }
    }

    /**
     * List element form of a module, keeping the key from the flattened map.
     */
    public static class ConfigurationModule implements Serializable {
        public String title;
        public boolean available;
        public String key;
        public int order;
        public Map<String, Object> defaultSettings;
    }
}
