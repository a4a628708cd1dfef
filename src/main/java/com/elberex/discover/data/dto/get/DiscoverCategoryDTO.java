/*
 * Gson-mapped discover category with Lombok-generated accessors, which carries its discover items
 * as a list of DiscoverDTO.
 */
package com.elberex.discover.data.dto.get;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.Data;

@Data
public class DiscoverCategoryDTO {

    private int id;
    String name;
    private int order;
    @SerializedName("updated_at")
    private long updatedAt;
    private List<DiscoverDTO> discovers;

}
