/*
 * Carries the id of the interactive catalog category to open.
 */
package com.elberex.info.screens.interactive;

import com.elberex.screens.ScreenArguments;

import lombok.Value;

@Value
public class InteractiveCatalogArguments implements ScreenArguments {
    public int id;
}
