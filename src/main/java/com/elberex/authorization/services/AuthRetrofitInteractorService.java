/*
 * Wraps AuthRetrofitApi for the auth screens: getServiceClass names the interface for
 * RetrofitInteractorService, and each public method forwards to getRetrofitService. Methods that
 * post JSON build the body here from plain arguments; sendVerifyCode, verify, restore and
 * restorePassword all start from one type/code/input object.
 */
package com.elberex.authorization.services;

import com.elberex.authorization.beans.FormFieldErrorDto;
import com.elberex.authorization.beans.FormQuestionDto;
import com.elberex.authorization.beans.requests.FormRequestBean;
import com.elberex.authorization.beans.requests.LicenseRequestBean;
import com.elberex.authorization.beans.requests.LoginRequestBean;
import com.elberex.authorization.beans.requests.RegionsRequestBean;
import com.elberex.authorization.beans.requests.UpdateApkRequestBean;
import com.elberex.authorization.beans.requests.VerifyRequestBean;
import com.elberex.core.data.api.BaseElberexBean;
import com.elberex.core.data.api.ProfileBean;
import com.elberex.core.events.AppEventBus;
import com.elberex.core.services.network.RetrofitInteractorService;
import com.google.gson.JsonObject;

import java.util.List;

import io.reactivex.Single;
import okhttp3.OkHttpClient;

public class AuthRetrofitInteractorService extends RetrofitInteractorService<AuthRetrofitApi> {

    public AuthRetrofitInteractorService(String baseUrl, AppEventBus eventBus, OkHttpClient client) {
        // The base constructor takes client before eventBus, the reverse of this one.
        super(baseUrl, client, eventBus);
    }

    @Override
    protected Class<AuthRetrofitApi> getServiceClass() {
        return AuthRetrofitApi.class;
    }

    /**
     * cityId is sent only when a city was chosen.
     */
    public Single<LoginRequestBean> login(String login, String password, Integer cityId) {
        JsonObject body = new JsonObject();
        body.addProperty("login", login);
        body.addProperty("password", password);
        // A null cityId is stored as a JSON null entry rather than skipped by addProperty.
        body.addProperty("city_id", cityId);
        return getRetrofitService().login(body);
    }

    public Single<BaseElberexBean<ProfileBean, Object>> getProfile() {
        return getRetrofitService().getProfile();
    }

    public Single<RegionsRequestBean> getRegions() {
        return getRetrofitService().getRegions();
    }

    public Single<LicenseRequestBean> getLicense() {
        return getRetrofitService().getLicense();
    }

    public Single<BaseElberexBean<Integer, Object>> acceptLicense() {
        return getRetrofitService().acceptLicense();
    }

    public Single<VerifyRequestBean> sendVerifyCode(String type) {
        // Only type is set; code and input go in as JSON nulls, so for "email" the body is type
        // "email", code null, input null.
        return getRetrofitService().sendVerifyCode(body(type, null, null));
    }

    public Single<BaseElberexBean<Integer, Object>> verify(String type, String code) {
        return getRetrofitService().verify(body(type, code, null));
    }

    public Single<VerifyRequestBean> restore(String type, String input) {
        // Sends type and input with no code; restorePassword later sends those two again with the
        // code and the new password.
        return getRetrofitService().restore(body(type, null, input));
    }

    public Single<BaseElberexBean<Integer, Object>> restorePassword(String type, String code, String input, String password) {
        JsonObject body = body(type, code, input);
        // Added to the shared body, giving four keys: type, code, input and password.
        body.addProperty("password", password);
        return getRetrofitService().restorePassword(body);
    }

    public Single<FormRequestBean> getForm() {
        return getRetrofitService().getForm();
    }

    public Single<BaseElberexBean<Integer, List<FormFieldErrorDto>>> sendForm(List<FormQuestionDto> items) {
        // The list itself is the JSON array body.
        return getRetrofitService().sendForm(items);
    }

    public Single<UpdateApkRequestBean> getUpdateVersion(String appVersion, boolean isAppFromMarket) {
        return getRetrofitService().getUpdateVersion(appVersion, isAppFromMarket);
    }

    /**
     * Every key is always present: a null argument becomes a JSON null entry, as addProperty
     * stores it.
     */
    private JsonObject body(String type, String code, String input) {
        JsonObject body = new JsonObject();
        body.addProperty("type", type);
        body.addProperty("code", code);
        body.addProperty("input", input);
        return body;
    }
}
