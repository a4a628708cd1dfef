/*
 * Company name and logo, serializable so they fit a serialized configuration column. Lombok adds
 * setters, getters and value equality.
 */
package com.elberex.core.services.configuration.data;

import com.elberex.core.data.api.Image;

import java.io.Serializable;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Setter
@ToString
@EqualsAndHashCode
public class ConfigurationCompanyBean implements Serializable {
    @Getter
    public String name;
    @Getter
    public Image logo;
}
