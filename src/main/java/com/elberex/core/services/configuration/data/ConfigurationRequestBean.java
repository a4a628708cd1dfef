/*
 * Answer envelope of the settings request, whose success part is a ConfigurationBeanDTO.
 */
package com.elberex.core.services.configuration.data;

import com.elberex.core.data.api.BaseElberexBean;

public class ConfigurationRequestBean extends BaseElberexBean<ConfigurationBeanDTO, Object> {
}
