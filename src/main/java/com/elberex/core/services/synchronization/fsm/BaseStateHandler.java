package com.elberex.core.services.synchronization.fsm;

import com.elberex.core.data.api.BaseElberexBean;
import com.elberex.core.events.AppEventBus;
import com.elberex.core.services.ErrorChecker;
import com.elberex.core.services.MaintenanceException;
import com.elberex.core.services.RequestException;
import com.elberex.core.services.UpdateException;
import com.elberex.core.services.synchronization.UpdateListener;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

/**
 * One module's steps of a SyncFsm run: send local changes, then receive all data or the updates.
 * T is the payload the steps hand on.
 */
public abstract class BaseStateHandler<T> {
    private final ErrorChecker errorChecker;
    private UpdateListener listener;

    protected BaseStateHandler(AppEventBus bus) {
        this.errorChecker = new ErrorChecker(bus);
    }

    public void setListener(UpdateListener listener) {
        this.listener = listener;
    }

    UpdateListener getListener() {
        return listener;
    }

    /**
     * Runs the call on this thread and returns the success part of its answer. An error code in
     * the answer becomes the exception the ErrorChecker maps it to, an HTTP error a RequestException.
     */
    protected <R> R callAsyncAndWaitCompletion(Call<? extends BaseElberexBean<R, ?>> call)
            throws MaintenanceException, UpdateException, RequestException {
        Response<? extends BaseElberexBean<R, ?>> response;
        try {
            response = call.execute();
        } catch (IOException e) {
            throw new RequestException(0, String.valueOf(e.getMessage()));
        }
        if (!response.isSuccessful()) {
            errorChecker.checkError(response);
            throw new RequestException(response.code(), response.message());
        }
        BaseElberexBean<R, ?> bean = response.body();
        errorChecker.checkError(bean);
        if (bean != null && bean.isError()) {
            throw new RequestException(bean.error.code, bean.error.message);
        }
        return bean != null ? bean.success : null;
    }

    /**
     * Shortest time in milliseconds between the end of one run and the start of the next.
     */
    protected long getTimeoutBetweenSyncs() {
        return 0;
    }

    public abstract T createPayload();

    protected abstract T sendData(T payload)
            throws UpdateException, MaintenanceException, RequestException, SyncDoneException;

    protected abstract T receiveAllData(T payload) throws MaintenanceException, UpdateException, RequestException;

    protected abstract T receiveUpdates(T payload) throws MaintenanceException, UpdateException, RequestException;

    protected abstract boolean isLocalDataInvalidOrEmpty(T payload);

    protected abstract T handleSendErrors(T payload);

    protected abstract T handleReceiveErrors(T payload);

    protected abstract T createPayloadWithSendException(T payload, Exception exception);

    protected abstract T createPayloadWithReceiveException(T payload, Exception exception);

    public abstract void onCancel();
}
