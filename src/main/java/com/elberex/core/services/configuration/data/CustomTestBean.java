/*
 * ORMLite table that maps an id to a serialized string map of custom text. The no-argument
 * constructor is required by ORMLite, and the other constructor stores the given map without
 * copying it.
 */
package com.elberex.core.services.configuration.data;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.HashMap;

@DatabaseTable
public class CustomTestBean implements Serializable {
    @DatabaseField(id = true)
    public int id = 0;

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    public HashMap<String, String> customText;

    public CustomTestBean(int id, HashMap<String, String> settings) {
        this.id = id;
        this.customText = settings;
    }

    public CustomTestBean() {
    }
}
