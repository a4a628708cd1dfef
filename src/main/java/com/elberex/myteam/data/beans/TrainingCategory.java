/*
 * A mutable record whose accessors, equals, hashCode and toString are generated by Lombok @Data
 * from its four fields.
 */
package com.elberex.myteam.data.beans;

import lombok.Data;

@Data
public class TrainingCategory {
    private String name;
    private int id;
    private boolean selected;
    private int order;
}
