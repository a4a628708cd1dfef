/*
 * The value of each ScreenOptions setting: on or off.
 */
package com.elberex.screens.android.screenoptions;

public enum OptionValue {
    ENABLED, DISABLED
}
