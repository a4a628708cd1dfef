/*
 * Immutable module arguments; Lombok @Data generates the constructor, getter, equals and hashCode.
 */
package com.elberex.rating;

import com.elberex.modules.ModuleArguments;

import lombok.Data;

@Data
public final class RatingModuleArguments implements ModuleArguments {
    private final String category;
}
