/*
 * Wraps one shared Gson instance for turning JSON text into objects and back. fromJsonType simply
 * forwards to the Type overload, and every method returns what Gson produces.
 */
package cn.obsavex.kskhx;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Turns the server's JSON into beans and back.
 */
public class JsonParser {

    private final Gson gson = new Gson();

    public <T> T fromJson(String json, Type type) {
        return gson.fromJson(json, type);
    }

    public <T> T fromJson(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }

    public <T> T fromJsonType(String json, Type type) {
        return fromJson(json, type);
    }

    public String toJson(Object value) {
        return gson.toJson(value);
    }
}
