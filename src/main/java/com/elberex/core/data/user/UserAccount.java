/*
 * Immutable Lombok value holding a login, a password and the save-password flag.
 */
package com.elberex.core.data.user;

import lombok.Value;

@Value
public class UserAccount {
    String login, password;
    boolean savePasswordCheckBox;
}
