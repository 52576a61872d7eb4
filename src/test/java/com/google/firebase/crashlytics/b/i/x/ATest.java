/*
 * Compares the result of a.a().a(reader) on a small JSON object with plain Java values.
 */
package com.google.firebase.crashlytics.b.i.x;

import static org.junit.Assert.assertEquals;

import android.util.JsonReader;

import java.io.StringReader;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ATest {

    @Test
    public void parsesAJsonValueIntoPlainValues() {
        JsonReader reader = new JsonReader(new StringReader("{\"pc\": 12, \"frames\": [\"main\", 1.5, true, null]}"));
        Map<String, Object> expected = new LinkedHashMap<>();
        // 12 is expected as a Long, which an Integer 12 would not equal; Map.equals ignores key
        // order, but the list must match element by element in order, null included.
        expected.put("pc", 12L);
        expected.put("frames", Arrays.asList("main", 1.5, true, null));
        assertEquals(expected, a.a().a(reader));
    }
}
