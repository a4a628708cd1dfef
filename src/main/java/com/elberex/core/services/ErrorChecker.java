package com.elberex.core.services;

import com.elberex.core.data.api.BaseElberexBean;
import com.elberex.core.events.AppEventBus;
import com.elberex.core.events.CoreEvents;
import com.google.gson.Gson;

import javax.inject.Inject;

import retrofit2.Response;

/**
 * Turns the error code of a server answer into the exception or event it stands for.
 */
public class ErrorChecker {
    public static final int CODE_MAINTENANCE = 1000;
    public static final int CODE_UPDATE_REQUIRED = 1001;

    private final AppEventBus bus;

    @Inject
    public ErrorChecker(AppEventBus bus) {
        this.bus = bus;
    }

    /**
     * Does nothing for a successful answer or for any other error code: the caller reads that one
     * from the answer. Maintenance also fires CoreEvents.Maintenance.
     */
    public void checkError(BaseElberexBean<?, ?> bean) throws MaintenanceException, UpdateException, RequestException {
        if (bean == null || !bean.isError()) {
            return;
        }
        switch (bean.error.code) {
            case CODE_MAINTENANCE:
                bus.fireEventOnUiThread(new CoreEvents.Maintenance());
                throw new MaintenanceException();
            case CODE_UPDATE_REQUIRED:
                throw new UpdateException(bean.error.message);
        }
    }

    /**
     * Reads the envelope from an HTTP error body and fires its event; the HTTP error itself goes
     * on to the caller unchanged.
     */
    public void checkError(Response<?> response) {
        try {
            checkError(new Gson().fromJson(response.errorBody().charStream(), BaseElberexBean.class));
        } catch (Exception ignored) {
            // the caller still gets the HTTP error
        }
    }
}
