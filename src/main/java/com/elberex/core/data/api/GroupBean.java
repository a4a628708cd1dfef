/*
 * Immutable id and name pair with value equality, used for user group entries.
 */
package com.elberex.core.data.api;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

@Setter
@Getter
@EqualsAndHashCode
@AllArgsConstructor
@Builder
public class GroupBean {
    public final int id;
    public final String name;
}
