package com.elberex.screens.android.screenoptions;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Activity settings a screen needs while it is shown; AndroidScreenShowedNavigationOperator applies
 * them, and a screen without the annotation gets the defaults.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ScreenOptions {
    OptionValue forcePortrait() default OptionValue.DISABLED;

    OptionValue forceLandscape() default OptionValue.DISABLED;

    OptionValue hasActionBar() default OptionValue.ENABLED;

    OptionValue keepScreenOn() default OptionValue.DISABLED;

    OptionValue lockNavigationDrawer() default OptionValue.DISABLED;
}
