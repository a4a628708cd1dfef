/*
 * Supplies the object store for app configuration and declares which bean classes it holds as
 * tables.
 */
package com.elberex.core.services.configuration;

import android.content.Context;

import com.elberex.core.services.configuration.data.ConfigurationBean;
import com.elberex.core.services.configuration.data.CustomTestBean;
import com.elberex.objectstore.AndroidDaoProvider;

import javax.inject.Inject;

public class ConfigurationDaoProvider extends AndroidDaoProvider {

    @Inject
    public ConfigurationDaoProvider(final Context context) {
        super(context, "app_configuration", null, 8);
    }

    @Override
    protected Class<?>[] getTables() {
        // The base provider manages only the classes returned here: the configuration bean and the
        // custom test bean.
        return new Class[]{
                ConfigurationBean.class,
                CustomTestBean.class,
        };
    }
}
