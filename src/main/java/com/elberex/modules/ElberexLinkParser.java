package com.elberex.modules;

import android.net.Uri;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads an app link such as scheme://courses/5/final-test?skipHome=false: the host, the id
 * (the first path segment), the rest of the path and the query values.
 */
public class ElberexLinkParser {
    private final Uri uri;

    public ElberexLinkParser(String link) {
        uri = Uri.parse(link);
    }

    public String getHost() {
        return uri.getHost();
    }

    /**
     * Null when the first path segment is missing or not a number.
     */
    public Integer getId() {
        List<String> segments = uri.getPathSegments();
        try {
            return segments.isEmpty() ? null : Integer.valueOf(segments.get(0));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * The path after the id, e.g. "final-test"; empty when there is none.
     */
    public String getPath() {
        List<String> segments = uri.getPathSegments();
        return segments.size() < 2 ? "" : String.join("/", segments.subList(1, segments.size()));
    }

    /**
     * The path read as name/value pairs: /catalogs/5/materials/7 gives {catalogs=5, materials=7}.
     */
    public Map<String, String> getPathParams() {
        List<String> segments = uri.getPathSegments();
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i + 1 < segments.size(); i += 2) {
            params.put(segments.get(i), segments.get(i + 1));
        }
        return params;
    }

    /**
     * Empty when the link has no such query value.
     */
    public String getQuery(String name) {
        String value = uri.getQueryParameter(name);
        return value == null ? "" : value;
    }
}
