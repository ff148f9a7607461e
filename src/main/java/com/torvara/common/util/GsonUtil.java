/*
 * Converts to and from JSON through one shared Gson with default settings.
 */
package com.torvara.common.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;

public class GsonUtil {

    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    /**
     * Null for null input.
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }

    public static <T> ArrayList<T> jsonToArrayList(String json, Class<T> clazz) {
        ArrayList<T> list = new ArrayList<>();
        // Parses the text as a top-level array and converts each element to clazz; for
        // "[{...},{...}]" the list has two items, and non-array JSON makes getAsJsonArray throw
        // IllegalStateException.
        for (JsonElement element : new JsonParser().parse(json).getAsJsonArray()) {
            list.add(GSON.fromJson(element, clazz));
        }
        return list;
    }
}
