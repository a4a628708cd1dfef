/*
 * Region entry that is a GroupBean with an extra city group; equality includes the inherited id
 * and name.
 */
package com.elberex.core.data.api;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Регион пользователя
 */
@Data
@EqualsAndHashCode(callSuper = true)
public final class UserRegionBean extends GroupBean {
    /**
     * Город пользователя
     */
    public final GroupBean city;

    public UserRegionBean(int id, String name, GroupBean city) {
        super(id, name);
        this.city = city;
    }
}
