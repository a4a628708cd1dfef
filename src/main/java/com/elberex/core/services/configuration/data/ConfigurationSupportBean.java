package com.elberex.core.services.configuration.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Support contacts; timeDelay is the promised answer time of a written request.
 */
public class ConfigurationSupportBean implements Serializable {
    public String mail;
    public String phone;
    public String telegram;
    @SerializedName("time_delay")
    public int timeDelay;
}
