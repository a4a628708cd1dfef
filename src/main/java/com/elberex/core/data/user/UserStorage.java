/*
 * Persists one signed-in user's profile as separate KeyValueStore entries and rebuilds a User from
 * them. saveUser writes every field, including the group fields and chief contact, under fixed
 * keys that getUser reads back into SettingsGroups and Chief. Passing null to saveUser overwrites
 * each key with a reset value. Because isLoggedIn checks only for a positive stored id, that reset
 * logs the user out. The role key is read defensively, because it may hold an int rather than a
 * string.
 */
package com.elberex.core.data.user;

import static com.elberex.core.data.user.User.Role.BOSS;
import static com.elberex.core.data.user.User.Role.USER;

import com.elberex.core.data.api.ApiFile;
import com.elberex.keyvaluestore.KeyValueStore;

import javax.inject.Inject;

public class UserStorage {

    private static final String USER_ID = "user_storage_id";
    private static final String USER_LOGIN = "user_storage_login";
    private static final String USER_FIRSTNAME = "user_storage_firstname";
    private static final String USER_LASTNAME = "user_storage_lastname";
    private static final String USER_EMAIL = "user_storage_email";
    private static final String USER_PHONE = "user_storage_phone";
    private static final String USER_AVATAR = "user_storage_avatar";
    private static final String USER_REGION = "user_storage_region";
    private static final String USER_CITY = "user_storage_city";
    private static final String USER_ROLE = "user_storage_role";
    private static final String USER_POSITION = "user_storage_position";
    private static final String USER_TEAM = "user_storage_team";
    private static final String USER_DEPARTAMENT = "user_storage_department";
    private static final String USER_ASSIGNMENT = "user_storage_assignment";
    private static final String USER_TYPE = "user_storage_type";
    private static final String USER_IS_EMAIL_VERIFIED = "user_is_email_verified";
    private static final String ALLOW_SKIP_MATERIALS = "allow_skip_materials";
    private static final String USER_CHIEF_NAME = "user_chief_name";
    private static final String USER_CHIEF_PHONE = "user_chief_phone";
    private static final String USER_CHIEF_EMAIL = "user_chief_email";

    private final KeyValueStore store;

    @Inject
    public UserStorage(KeyValueStore store) {
        this.store = store;
    }

    /**
     * Reads each key on its own, so unsaved keys yield whatever the store returns for a missing
     * key. The exceptions are the chief fields, which fall back to "-", matching the reset in
     * saveUser.
     */
    public User getUser() {

        int id = store.getInt(USER_ID);
        String login = store.getString(USER_LOGIN);
        String firstName = store.getString(USER_FIRSTNAME);
        String lastName = store.getString(USER_LASTNAME);
        String email = store.getString(USER_EMAIL);
        String phone = store.getString(USER_PHONE);
        ApiFile avatar = new ApiFile(store.getString(USER_AVATAR), -1);
        String region = store.getString(USER_REGION);
        String city = store.getString(USER_CITY);
        String position = store.getString(USER_POSITION);
        String team = store.getString(USER_TEAM);
        String departament = store.getString(USER_DEPARTAMENT);
        String assignment = store.getString(USER_ASSIGNMENT);

        int allowSkipMaterials = store.getInt(ALLOW_SKIP_MATERIALS);

        String chiefName = store.getString(USER_CHIEF_NAME, "-");
        String chiefPhone = store.getString(USER_CHIEF_PHONE, "-");
        String chiefEmail = store.getString(USER_CHIEF_EMAIL, "-");

        // The role key may hold an int; then that int decides the user type
        boolean catched = false;
        // role stays null when the string read fails with ClassCastException.
        String role = null;
        try {
            role = store.getString(USER_ROLE);
            // Reached only when getString returned normally, so catched is true exactly when the
            // role key held a string.
            catched = true;
        } catch (ClassCastException ignored) {
        }
        boolean isEmailVerified = store.getBoolean(USER_IS_EMAIL_VERIFIED);
        // USER_TYPE maps 1 to BOSS and any other value, including the default 0, to USER; for
        // example, a stored 1 gives BOSS and a stored 2 gives USER.
        User.Role type = store.getInt(USER_TYPE, 0) == 1 ? BOSS : USER;
        // Only when the role key is not a string does its int replace the USER_TYPE result; for
        // example, role int 1 with USER_TYPE 0 yields BOSS.
        if (!catched)
            type = store.getInt(USER_ROLE) == 1 ? BOSS : USER;

        // The role string goes into SettingsGroups, while the BOSS/USER type is passed separately.
        return new User(
                id, login, firstName, lastName,
                email, phone, avatar,
                new SettingsGroups(region, city, position, team, departament, assignment, role),
                type, isEmailVerified, allowSkipMaterials, new Chief(chiefName, chiefEmail, chiefPhone)
        );
    }

    public void saveUser(User user) {
        // A non-null user needs non-null avatar, groups and chief, since their fields are read
        // directly.
        if (user != null) {
            store.setInt(USER_ID, user.id);
            store.setString(USER_LOGIN, user.login);
            store.setString(USER_FIRSTNAME, user.firstName);
            store.setString(USER_LASTNAME, user.lastName);
            store.setString(USER_EMAIL, user.email);
            store.setString(USER_PHONE, user.phone);
            store.setString(USER_AVATAR, user.avatar.url);
            store.setString(USER_REGION, user.groups.region);
            store.setString(USER_CITY, user.groups.city);
            store.setString(USER_ROLE, user.groups.role);
            store.setString(USER_POSITION, user.groups.position);
            store.setString(USER_TEAM, user.groups.team);
            store.setString(USER_DEPARTAMENT, user.groups.department);
            store.setString(USER_ASSIGNMENT, user.groups.assignment);
            // The role is written as a string and the type as 1 for BOSS and 0 otherwise. After a
            // save, getUser therefore takes the string path for the role and reads the type from
            // USER_TYPE.
            store.setInt(USER_TYPE, user.role == BOSS ? 1 : 0);
            store.setBoolean(USER_IS_EMAIL_VERIFIED, user.isEmailVerified);
            store.setInt(ALLOW_SKIP_MATERIALS, user.allowSkipMaterials);

            store.setString(USER_CHIEF_NAME, user.chief.getName());
            store.setString(USER_CHIEF_PHONE, user.chief.getPhone());
            store.setString(USER_CHIEF_EMAIL, user.chief.getEmail());
        } else {
            // The reset writes id 0, which makes isLoggedIn false, and "-" for the chief fields to
            // match getUser's defaults.
            store.setInt(USER_ID, 0);
            store.setString(USER_LOGIN, "");
            store.setString(USER_FIRSTNAME, "");
            store.setString(USER_LASTNAME, "");
            store.setString(USER_EMAIL, "");
            store.setString(USER_PHONE, "");
            store.setString(USER_AVATAR, "");
            store.setString(USER_REGION, "");
            store.setString(USER_CITY, "");
            store.setString(USER_ROLE, "");
            store.setString(USER_POSITION, "");
            store.setString(USER_TEAM, "");
            store.setString(USER_DEPARTAMENT, "");
            store.setString(USER_ASSIGNMENT, "");
            store.setInt(USER_TYPE, 0);
            store.setBoolean(USER_IS_EMAIL_VERIFIED, false);
            store.setInt(ALLOW_SKIP_MATERIALS, 0);

            store.setString(USER_CHIEF_NAME, "-");
            store.setString(USER_CHIEF_PHONE, "-");
            store.setString(USER_CHIEF_EMAIL, "-");
        }
    }

    /**
     * Logged in means a positive stored id, so the 0 written by saveUser(null), or any negative
     * id, counts as logged out.
     */
    public boolean isLoggedIn() {
        return store.getInt(USER_ID) > 0;
    }
}
