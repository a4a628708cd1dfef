/*
 * Immutable request payload built from a material statistic bean, carrying the material id and its
 * favorite flag.
 */
package com.elberex.info.data.beans.requests.send;

import com.elberex.info.data.beans.local.InfoMaterialStatisticBean;
import com.google.gson.annotations.SerializedName;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@EqualsAndHashCode
@ToString
@Getter
public final class MaterialFavorite {

    private final int id;

    @SerializedName("is_favorite")
    private final int isFavorite;

    public MaterialFavorite(InfoMaterialStatisticBean b) {
        id = b.getId();
        // The boolean is sent as an integer under is_favorite: true becomes 1 and false becomes 0.
        isFavorite = b.isFavorite() ? 1 : 0;
    }
}
