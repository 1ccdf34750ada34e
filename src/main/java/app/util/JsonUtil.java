/*
 * Wraps org.json and Gson so that empty or null input gives null rather than an exception. Each
 * Gson call builds a new Gson with default settings, and fromJsonList uses the nested
 * ParameterizedType to tell Gson the list's element type.
 */
package app.util;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {

    public static JSONObject toJsonObject(String json) {
        if (TextUtils.isEmpty(json))
            return null;
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public static <T> T fromJson(String json, Class<T> type) {
        if (TextUtils.isEmpty(json) || type == null) {
            return null;
        }
        Gson gson = new Gson();
        // Malformed JSON is not caught here, so Gson's parse exception reaches the caller, unlike
        // toJsonObject, which returns null.
        return gson.fromJson(json, type);
    }

    public static <T> List<T> fromJsonList(String json, Class<T> clazz) {
        if (json == null) {
            return null;
        }
        // Passing List.class alone would lose the element type to erasure, and Gson would fill the
        // list with generic maps instead of clazz objects.
        Type type = new ListParameterizedType(clazz);
        Gson gson = new Gson();
        return gson.fromJson(json, type);
    }

    public static String toJson(Object o) {
        if (o == null) {
            return null;
        }
        Gson gson = new Gson();
        return gson.toJson(o);
    }

    private static class ListParameterizedType implements ParameterizedType {
        Class clazz;

        public ListParameterizedType(Class clazz) {
            this.clazz = clazz;
        }

        @Override
        public Type[] getActualTypeArguments() {
            return new Type[]{clazz};
        }

        @Override
        public Type getRawType() {
            return List.class;
        }

        @Override
        public Type getOwnerType() {
            return null;
        }
    }

}
