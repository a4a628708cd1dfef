package com.elberex.core.data.api;

import com.google.gson.annotations.SerializedName;

/**
 * Login answer: the tokens that AuthStorage keeps.
 */
public class LoginBean {
    @SerializedName("access_token")
    public String accessToken;
    @SerializedName("refresh_token")
    public String refreshToken;
}
