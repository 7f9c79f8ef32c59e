/*
 * Wraps one shared Gson instance for turning objects into JSON and back. Every parse method
 * catches Gson's parse errors and returns null instead, so a caller's single null check covers
 * both a bad response and a JSON null. parseMap reads maps with numbers kept as written, and
 * toRequestBody makes JSON request bodies for OkHttp.
 */
package app.json;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Gson helpers of the app. Parsing never throws: text that is not JSON of the asked shape gives
 * null, which the callers check.
 */
public final class JsonUtils {

    /**
     * Gson instances can be shared between threads, so one serves the whole app.
     */
    private static final Gson GSON = new Gson();

    private JsonUtils() {
    }

    public static Gson getGson() {
        return GSON;
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        try {
            return GSON.fromJson(json, clazz);
        } catch (JsonParseException e) {
            return null;
        }
    }

    public static <T> T fromJson(String json, Type type) {
        try {
            return GSON.fromJson(json, type);
        } catch (JsonParseException e) {
            return null;
        }
    }

    public static <T> T fromJsonType(String json, Type type) {
        return fromJson(json, type);
    }

    public static <T> T parseObject(String json, Class<T> clazz) {
        return fromJson(json, clazz);
    }

    public static <T> List<T> parseList(String json, Class<T> clazz) {
        // Builds List<clazz> at run time so the elements come out as clazz rather than as maps.
        return fromJson(json, TypeToken.getParameterized(List.class, clazz).getType());
    }

    public static JsonObject parseJsonObject(String json) {
        try {
            return JsonParser.parseString(json).getAsJsonObject();
        } catch (JsonParseException | IllegalStateException e) {
            return null;
        }
    }

    public static Map<String, Object> toMap(String json) {
        // Through Object, Gson turns every JSON number into a Double, so 7788 comes back as
        // 7788.0; parseMap avoids that.
        return fromJson(json, new TypeToken<Map<String, Object>>() {
        }.getType());
    }

    /** As toMap, but a number keeps its JSON text (7788 stays 7788, not 7788.0). */
    public static Map<String, Object> parseMap(String json) {
        JsonObject object = parseJsonObject(json);
        if (object == null) {
            return null;
        }
        Map<String, Object> map = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
            JsonElement value = entry.getValue();
            // Top-level numbers keep Gson's lazily parsed number, which prints as written; other
            // values, including numbers inside nested objects and arrays, go through Object and so
            // become Double.
            map.put(entry.getKey(), value.isJsonPrimitive() && value.getAsJsonPrimitive().isNumber()
                    ? value.getAsNumber() : GSON.fromJson(value, Object.class));
        }
        return map;
    }

    /** The map as a JSON request body. */
    public static RequestBody toRequestBody(Map<String, ?> map) {
        // Uses the OkHttp create overload that takes the string first, with UTF-8 JSON as the
        // media type.
        return RequestBody.create(toJson(map), MediaType.get("application/json; charset=utf-8"));
    }
}
