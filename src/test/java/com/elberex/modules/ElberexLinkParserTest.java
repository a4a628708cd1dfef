/*
 * Checks that the link parser splits a custom-scheme link into its host, a numeric id, the path
 * after the id, key-value pairs from the path and query values. It uses two sample links and a
 * bare host.
 */
package com.elberex.modules;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * An app link is read into its host, id, the path after the id, path pairs and query values.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ElberexLinkParserTest {

    @Test
    public void readsTheParts() {
        ElberexLinkParser course = new ElberexLinkParser("elberex://courses/5/final-test?skipHome=false");
        assertEquals("courses", course.getHost());
        // A numeric first segment becomes the id, and the next segment becomes the path. The id
        // comes back boxed, hence the cast to int for assertEquals.
        assertEquals(5, (int) course.getId());
        assertEquals("final-test", course.getPath());
        assertEquals("false", course.getQuery("skipHome"));

        ElberexLinkParser info = new ElberexLinkParser("elberex://information/catalogs/3/materials/7");
        assertNull(info.getId());
        // Without a numeric first segment there is no id, and the segments pair up as key then
        // value.
        assertEquals(Map.of("catalogs", "3", "materials", "7"), info.getPathParams());
        // A query key that is absent yields an empty string, not null.
        assertEquals("", info.getQuery("skipHome"));
        assertEquals("", new ElberexLinkParser("elberex://messages").getPath());
    }
}
