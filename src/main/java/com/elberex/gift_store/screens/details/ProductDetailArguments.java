/*
 * Immutable screen arguments holding a title and a numeric id, with Lombok-generated constructor,
 * getters, equals, hashCode and toString.
 */
package com.elberex.gift_store.screens.details;

import com.elberex.screens.ScreenArguments;

import lombok.AllArgsConstructor;
import lombok.Data;

@AllArgsConstructor
@Data
public final class ProductDetailArguments implements ScreenArguments {

    private final String title;

    private final int id;
}
