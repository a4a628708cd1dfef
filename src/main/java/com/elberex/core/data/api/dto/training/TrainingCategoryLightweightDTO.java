/*
 * Mutable Lombok bean for a training category without trainings, keeping only id, name, order and
 * update time.
 */
package com.elberex.core.data.api.dto.training;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class TrainingCategoryLightweightDTO {

    /**
     * Lombok leaves these written setters in place and generates only the getters, equals,
     * hashCode and toString.
     */
    public void setId(int id)           { this.id = id; }
    public void setName(String name)    { this.name = name; }
    public void setOrder(int order)     { this.order = order; }
    public void setUpdatedAt(long upd)  { this.updatedAt = upd; }

    int id;

    /**
     * Gson maps the JSON key "updated_at" to this field.
     */
    @SerializedName("updated_at")
    long updatedAt;

    int order;
    String name;

}
