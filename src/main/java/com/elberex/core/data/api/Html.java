/*
 * Serializable holder of mobile and desktop file variants plus a name.
 */
package com.elberex.core.data.api;

import java.io.Serializable;

import lombok.Data;

@Data
public class Html implements Serializable {
    ApiFile mobile;
    ApiFile desktop;
    String name;
}
