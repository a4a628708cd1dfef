/*
 * Contract for fetching a company's configuration as a single asynchronous result.
 */
package com.elberex.core.services.configuration.api;

import com.elberex.core.services.configuration.data.ConfigurationRequestBean;

import io.reactivex.Single;

public interface ConfigInteractorInterface {
    Single<ConfigurationRequestBean> updateConfig(int companyId);
}
