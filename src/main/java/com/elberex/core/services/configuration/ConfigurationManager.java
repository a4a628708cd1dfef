/*
 * Fetches the company configuration through the config interactor, stores it as a
 * ConfigurationBean in the object store, and serves its parts to the app. Every section getter
 * reads the bean stored under id 0 and falls back to an empty object when none is stored. Saving
 * also copies the section element count into the key-value store, so getMaxVisibleItems answers
 * without a database read, and deleteConfig resets both stores.
 */
package com.elberex.core.services.configuration;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.elberex.core.data.api.Image;
import com.elberex.core.di.annotations.CompanyId;
import com.elberex.core.di.annotations.Configuration;
import com.elberex.core.module.ModuleSettingsParser;
import com.elberex.core.services.ErrorChecker;
import com.elberex.core.services.MaintenanceException;
import com.elberex.core.services.configuration.api.ConfigInteractorInterface;
import com.elberex.core.services.configuration.data.ConfigurationBean;
import com.elberex.core.services.configuration.data.ConfigurationBeanDTO;
import com.elberex.core.services.configuration.data.ConfigurationCompanyBean;
import com.elberex.core.services.configuration.data.ConfigurationGroupsBean;
import com.elberex.core.services.configuration.data.ConfigurationSupportBean;
import com.elberex.core.utils.StringUtils;
import com.elberex.keyvaluestore.KeyValueStore;
import com.elberex.objectstore.DaoExtender;
import com.elberex.objectstore.DaoProvider;

import io.reactivex.Single;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.slf4j.LoggerFactory;

public class ConfigurationManager {

    /**
     * Keys into the settings map of the stored configuration; SHOW_MAX_ELEMENTS_IN_SECTION is also
     * the key used in the key-value store.
     */
    public static final String SETTING_ALLOW_PDF_SHARING = "allow_pdf_sharing";
    public static final String SETTING_TESTS_WITHOUT_INTERRUPTIONS = "tests_without_interruptions";
    public static final String SETTING_NOTIFICATION_NATIVE = "notification_type";
    public static final String SETTING_INTERNET_WARNING_ENABLED = "internet_connection_warning";
    public static final String SHOW_MAX_ELEMENTS_IN_SECTION = "elements_count_in_hidden_section";
    public static final String SHOW_NEEWS_FEED_TAB = "is_news_feed_enabled";

    private final ConfigInteractorInterface configInteractor;
    private final int companyId;
    private final DaoExtender<Integer, ConfigurationBean> dao;
    private final KeyValueStore store;
    private final ModuleSettingsParser settingsParser;
    /**
     * Used when the server sends no element count, and again after deleteConfig.
     */
    private static final int DEFAULT_SHOW_MAX_ELEMENTS = 2;

    /**
     * Constructor.
     *
     * @param configDaoProvider Configuration dao provider
     * @param configInteractor  Config interactor
     * @param companyId         Company identifier
     * @param store             key-value storage
     * @param settingsParser    Module settings parser
     * @throws SQLException DB error
     */
    @Inject
    public ConfigurationManager(@Configuration final DaoProvider configDaoProvider,
                                final ConfigInteractorInterface configInteractor,
                                @CompanyId final int companyId,
                                final KeyValueStore store,
                                final ModuleSettingsParser settingsParser) throws SQLException {
        this.configInteractor = configInteractor;
        this.companyId = companyId;
        // The DaoExtender constructor can throw SQLException, which is why this constructor
        // declares it.
        this.dao = new DaoExtender<>(configDaoProvider, ConfigurationBean.class);
        this.store = store;
        this.settingsParser = settingsParser;
    }

    /**
     * Update configurations.
     *
     * @return return updated configurations
     */
    @NonNull
    public Single<Boolean> updateConfig() {
        // The companyId given at construction selects which configuration is requested.
        return configInteractor.updateConfig(companyId).flatMap(config -> {
            // An error carrying the maintenance code is thrown inside flatMap, which RxJava
            // delivers to subscribers as an error signal; any other error completes with false.
            if (config.isError()) {
                LoggerFactory.getLogger(ConfigurationManager.class)
                    .warn("Error, while getting configuration: {}", config.error.toString());
                if (config.error.code == ErrorChecker.CODE_MAINTENANCE) { //сервис недоступен пока идет обновление
                    throw new MaintenanceException();
                }
                return Single.just(false);
            }
            // A response with neither error nor payload also yields false and stores nothing.
            final boolean success = config.success != null;
            if (success) {
                saveSettings((ConfigurationBeanDTO) config.success);
            }
            return Single.just(success);
        });
    }

    /**
     * @return Company info
     */
    @Nullable
    public ConfigurationCompanyBean getCompany() {
        // A missing bean yields a placeholder company with an empty Image logo, whereas a stored
        // bean without a company returns null.
        final ConfigurationBean configurationBean = dao.getObject(0);
        if (configurationBean != null) {
            return configurationBean.company;
        }
        final ConfigurationCompanyBean companyBean = new ConfigurationCompanyBean();
        companyBean.logo = new Image();
        return companyBean;
    }

    @NonNull
    public String getLogoUrl() {
        final ConfigurationBean configurationBean = dao.getObject(0);
        // Any missing link among company, logo or medium size gives an empty string, so the result
        // is never null.
        if (configurationBean != null
                && configurationBean.company != null
                && configurationBean.company.getLogo() != null
                && configurationBean.company.getLogo().getMedium() != null) {
            return configurationBean.company.getLogo().getMedium().getUrl();
        } else {
            return "";
        }
    }

    /**
     * @return User groups
     */
    @Nullable
    public ConfigurationGroupsBean getGroups() {
        final ConfigurationBean configurationBean = dao.getObject(0);
        if (configurationBean != null) {
            return configurationBean.groups;
        }
        return new ConfigurationGroupsBean();
    }

    /**
     * @return User support info
     */
    @Nullable
    public ConfigurationSupportBean getSupport() {
        final ConfigurationBean configurationBean = dao.getObject(0);
        if (configurationBean != null) {
            return configurationBean.support;
        }
        return new ConfigurationSupportBean();
    }

    /**
     * @return Modules
     */
    @Nullable
    public List<ConfigurationBean.ConfigurationModule> getModules() {
        final ConfigurationBean configurationBean = dao.getObject(0);
        if (configurationBean != null) {
            return configurationBean.modules;
        }
        return new ArrayList<>();
    }

    /**
     * @return Module with the given key, or null
     */
    @Nullable
    public ConfigurationBean.ConfigurationModule getModule(final String key) {
        for (final ConfigurationBean.ConfigurationModule module : getModules()) {
            // The key is on the left, so modules whose key is null are skipped rather than
            // matched.
            if (key.equals(module.key)) {
                return module;
            }
        }
        return null;
    }

    public <T> T getModuleSettings(final String key,
                                   final Class<T> settingsClass) {
        // An unknown key gives null, not default settings.
        final ConfigurationBean.ConfigurationModule module = getModule(key);
        if (module == null) {
            return null;
        }
        // Parses the module's defaultSettings into the requested class using the injected parser.
        return settingsParser.parse(module.defaultSettings, settingsClass);
    }

    /**
     * @return Global settings
     */
    @Nullable
    public Map<String, String> getSettings() {
        final ConfigurationBean configurationBean = dao.getObject(0);
        if (configurationBean != null) {
            return configurationBean.settings;
        }
        return new HashMap<>();
    }

    /**
     * @return Has config
     */
    public boolean hasConfig() {
        // Loads the whole list only to test whether it is empty.
        return dao.getList().size() > 0;
    }


    /**
     * сохранить настройки
     */
    public void saveSettings(final @NonNull ConfigurationBeanDTO configurationBeanDTO) {
        final ConfigurationBean configurationBean = new ConfigurationBean(configurationBeanDTO);
        // The bean is stored before the section count is written, so a failure in that step still
        // leaves the configuration saved.
        dao.addObject(configurationBean);
        saveSettingsSection(configurationBean);
    }

    /**
     * сохранить настройку - сколько элементов показать в секции
     * (при отсутствии параметра сохраняется значение по умолчанию)
     *
     * @see ConfigurationManager#getMaxVisibleItems()
     */
    private void saveSettingsSection(@NonNull final ConfigurationBean configurationBean) {
        try {
            // For example "5" stores 5, while a missing or empty value stores 2; any exception,
            // such as a non-numeric string, skips setInt and the previously stored value stays.
            final String setting = configurationBean.settings.get(SHOW_MAX_ELEMENTS_IN_SECTION);
            int value = DEFAULT_SHOW_MAX_ELEMENTS;
            if (!StringUtils.isEmpty(setting)) {
                value = Integer.parseInt(setting);
            }
            store.setInt(SHOW_MAX_ELEMENTS_IN_SECTION, value);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * количество видимых в секции элементов (сохранённое или по умолчанию)
     *
     * @return how many elements to show in a section
     */
    public int getMaxVisibleItems() {
        // Returns the default of 2 until a configuration has been saved.
        return store.getInt(SHOW_MAX_ELEMENTS_IN_SECTION, DEFAULT_SHOW_MAX_ELEMENTS);
    }

    /**
     * Clear config
     */
    public void deleteConfig() {
        try {
            dao.deleteAll();
            // The count is reset only when deleteAll succeeds; on SQLException both steps are
            // skipped.
            store.setInt(SHOW_MAX_ELEMENTS_IN_SECTION, DEFAULT_SHOW_MAX_ELEMENTS);
        } catch (final SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Get configurationBean.
     *
     * @return ConfigurationBean
     */
    @Nullable
    public ConfigurationBean getConfigurationBean() {
        // Unlike the section getters, this returns null when nothing is stored.
        return dao.getObject(0);
    }
}
