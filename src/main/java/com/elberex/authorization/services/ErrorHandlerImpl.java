package com.elberex.authorization.services;

import android.content.Context;

import com.elberex.authorization.ErrorHandler;
import com.elberex.authorization.R;
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;

public class ErrorHandlerImpl implements ErrorHandler {

    private final Context context;

    public ErrorHandlerImpl(Context context) {
        this.context = context;
    }

    @Override
    public String getMessage(Throwable throwable) {
        // HTTP 405 means the module is closed for the company; any other failure is a network one.
        if (throwable instanceof HttpException && ((HttpException) throwable).code() == 405) {
            return context.getString(R.string.common_module_unavailable_1006_error);
        }
        return context.getString(R.string.common_internet_connect_error_alert_text);
    }
}
