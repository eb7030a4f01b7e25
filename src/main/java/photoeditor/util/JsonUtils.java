/*
 * Turns JSON text into objects and lists, and objects back into text, with one shared Gson
 * instance.
 */
package photoeditor.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Reads and writes the editor's JSON with Gson; null text gives null.
 */
public abstract class JsonUtils {
    public static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> type) {
        if (json == null) {
            return null;
        }
        return GSON.fromJson(json, type);
    }

    public static <T> List<T> fromJsonList(String json, Class<T> type) {
        if (json == null) {
            return null;
        }
        // The parameterized token makes Gson build elements of the given class instead of generic
        // maps.
        return GSON.fromJson(json, TypeToken.getParameterized(List.class, type).getType());
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
