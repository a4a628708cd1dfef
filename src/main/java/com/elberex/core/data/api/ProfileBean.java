/*
 * Profile of the current user read from JSON, with snake_case keys mapped through SerializedName
 * and instances built through a Lombok builder. Fields such as verified, needToAcceptLicense,
 * requireAccessCode and allowSkipMaterial are held as ints, not booleans. The simple factory fills
 * only the avatar and the names, leaving every other field at its default.
 */
package com.elberex.core.data.api;

import com.elberex.core.data.user.Chief;
import com.elberex.core.screens.kpi.dto.KpiInfoDto;
import com.elberex.core.view.results_widget.PersonalDataStatus;
import com.elberex.core.view.results_widget.WidgetList;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.Builder;

/**
 * DTO контейнер данных профиля текущего пользователя
 */
@Builder
public class ProfileBean {

    public static final int BOSS = 1;

    public int id;
    public ApiFile avatar;
    public String login;
    public String email;
    @SerializedName("last_active")
    public Long lastActive;
    public String phone;

    @SerializedName("first_name")
    public String firstname;
    @SerializedName("last_name")
    public String lastname;
    @SerializedName("jabber_id")
    public String jabberId;
    @SerializedName("jabber_pass")
    public String jabberPass;
    @SerializedName("user_type")
    public int userType;
    public int verified;
    @SerializedName("is_need_license_agree")
    public int needToAcceptLicense;
    @SerializedName("need_verify")
    public List<String> needToVerify;
    @SerializedName("personal_data")
    public PersonalDataStatus personalData;

    public UserGroupsBean groups;

    public KpiInfoDto kpi;

    @SerializedName("require_access_code")
    public int requireAccessCode;

    @SerializedName("allow_skip_material")
    public int allowSkipMaterial;

    /**
     * Руководитель
     */
    public Chief chief;

    /**
     * Ответы на форму
     */
    @SerializedName("form_answers")
    public WidgetList<FormAnswer> formAnswers;

    /**
     * Краткое инициализвание
     *
     * @param firstname
     * @param lastname
     */
    public static ProfileBean simple(ApiFile avatar, String firstname, String lastname) {
        // Fields not set on the builder get 0 for ints and null for references.
        return ProfileBean.builder().avatar(avatar).firstname(firstname).lastname(lastname).build();
    }
}
