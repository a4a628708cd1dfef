/*
 * Turns a loose settings map into a typed object: Gson serializes the map to JSON, then
 * deserializes that JSON as the requested class.
 */
package com.elberex.core.module;

import com.google.gson.Gson;

import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ModuleSettingsParser {

    private final Gson gson = new Gson();

    @Inject
    public ModuleSettingsParser() {
    }

    public <T> T parse(Map<String, Object> settings, Class<T> type) {
        return gson.fromJson(gson.toJson(settings), type);
    }
}
