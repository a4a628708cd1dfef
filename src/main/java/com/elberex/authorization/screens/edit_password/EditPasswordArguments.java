/*
 * Immutable screen arguments. Lombok @Value generates getters and a constructor taking type, code,
 * input and callback in field order.
 */
package com.elberex.authorization.screens.edit_password;

import com.elberex.screens.ScreenArguments;

import lombok.Value;

@Value
public class EditPasswordArguments implements ScreenArguments {

    private final String type;
    private final String code;
    private final String input;
    private final RestorePasswordCallback restoreCallback;
}
