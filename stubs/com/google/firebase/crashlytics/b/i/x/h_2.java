// Stand-in for Crashlytics' report JSON transform (under its short names): each parser reads the next JSON value
// off the reader as plain Java values (object: Map, array: List, string, number: Long or Double, boolean, null).
package com.google.firebase.crashlytics.b.i.x;

import android.util.JsonReader;
import android.util.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class h_2 {

    interface a {
        Object a(JsonReader jsonReader);
    }

    /**
     * Each of these single-letter parsers forwards to read, so it accepts any JSON value.
     * Crashlytics' report transform instead builds typed report objects from fixed fields.
     */
    static Object i(JsonReader jsonReader) throws IOException {
        return read(jsonReader);
    }

    static Object k(JsonReader jsonReader) throws IOException {
        return read(jsonReader);
    }

    static Object m(JsonReader jsonReader) throws IOException {
        return read(jsonReader);
    }

    static Object q(JsonReader jsonReader) throws IOException {
        return read(jsonReader);
    }

    static Object t(JsonReader jsonReader) throws IOException {
        return read(jsonReader);
    }

    static Object u(JsonReader jsonReader) throws IOException {
        return read(jsonReader);
    }

    private static Object read(JsonReader jsonReader) throws IOException {
        JsonToken token = jsonReader.peek();
        if (token == JsonToken.BEGIN_OBJECT) {
            Map<String, Object> object = new LinkedHashMap<>();
            jsonReader.beginObject();
            while (jsonReader.hasNext()) {
                object.put(jsonReader.nextName(), read(jsonReader));
            }
            jsonReader.endObject();
            return object;
        }
        if (token == JsonToken.BEGIN_ARRAY) {
            List<Object> array = new ArrayList<>();
            jsonReader.beginArray();
            while (jsonReader.hasNext()) {
                array.add(read(jsonReader));
            }
            jsonReader.endArray();
            return array;
        }
        if (token == JsonToken.STRING) {
            return jsonReader.nextString();
        }
        if (token == JsonToken.NUMBER) {
            String number = jsonReader.nextString();
            try {
                return Long.valueOf(number);
            } catch (NumberFormatException e) {
                return Double.valueOf(number);
            }
        }
        if (token == JsonToken.BOOLEAN) {
            return jsonReader.nextBoolean();
        }
        jsonReader.nextNull();
        return null;
    }
}
