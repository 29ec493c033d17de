package com.obmevo.basic.utils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * JSON conversion through Gson.
 */
public class JsonUtil {

    private static final Gson GSON = new Gson();

    /**
     * Serialises any object, e.g. a bean or a list of beans, to JSON text.
     */
    public static String ObjectToJson(Object object) {
        return GSON.toJson(object);
    }

    /**
     * Parses JSON text into an object of the given class. Empty text gives null.
     */
    public static <T> T JsonToObject(String json, Class<T> clazz) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        return GSON.fromJson(json, clazz);
    }

    /**
     * Parses a JSON array into a list whose elements are of the given class. Empty text gives an
     * empty list.
     */
    public static <T> List<T> JsonToListObject(String json, Class<T> clazz) {
        List<T> list = new ArrayList<>();
        if (json == null || json.isEmpty()) {
            return list;
        }
        JsonArray array = JsonParser.parseString(json).getAsJsonArray();
        for (JsonElement element : array) {
            list.add(GSON.fromJson(element, clazz));
        }
        return list;
    }
}
