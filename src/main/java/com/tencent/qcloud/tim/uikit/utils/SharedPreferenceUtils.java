/*
 * Stores scalars in SharedPreferences by their runtime type, and lists as one JSON string. putData
 * and getData pick the same typed accessor from the class of the value or the default. A key must
 * therefore be read with a default of the type it was written with, and any other type goes
 * through toString() as a String. Lists are serialized by one shared Gson and read back element by
 * element into the given class. All writes use apply(), so they reach disk asynchronously.
 */
package com.tencent.qcloud.tim.uikit.utils;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.util.LinkedList;
import java.util.List;

/**
 * Values and lists kept in the kit's preferences; a list is stored as JSON.
 */
public class SharedPreferenceUtils {

    /**
     * Gson instances are thread-safe, so one is shared by every call.
     */
    private static final Gson gson = new Gson();

    public static void putData(SharedPreferences preferences, String key, Object value) {
        SharedPreferences.Editor editor = preferences.edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Other types, such as a Double, are stored as their toString() text and can only be
            // read back as a String.
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply() writes to disk in the background, and a read made right after still sees the new
        // value in memory.
        editor.apply();
    }

    /** The stored value of the type of defaultValue, or defaultValue. */
    public static Object getData(SharedPreferences preferences, String key, Object defaultValue) {
        // Reading with an Integer default from a key written as a String makes getInt throw
        // ClassCastException.
        if (defaultValue instanceof Integer) {
            return preferences.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return preferences.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Long) {
            return preferences.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return preferences.getFloat(key, (Float) defaultValue);
        }
        // A null default reads the key as a String, and null comes back when the key is absent.
        return preferences.getString(key, defaultValue == null ? null : defaultValue.toString());
    }

    public static <T> void putListData(SharedPreferences preferences, String key, List<T> list) {
        // A null list is written as the text "null", which getListData reads back as an empty
        // list.
        preferences.edit().putString(key, gson.toJson(list)).apply();
    }

    /** The stored list, empty when there is none or it does not parse. */
    public static <T> LinkedList<T> getListData(SharedPreferences preferences, String key, Class<T> type) {
        LinkedList<T> list = new LinkedList<>();
        // An absent key reads as the empty string and is returned as an empty list.
        String json = preferences.getString(key, "");
        if (json == null || json.isEmpty()) {
            return list;
        }
        try {
            JsonElement element = JsonParser.parseString(json);
            // A stored value that is not an array, such as a single object or "null", yields an
            // empty list.
            if (element.isJsonArray()) {
                for (JsonElement item : element.getAsJsonArray()) {
                    // Each element is decoded on its own so Gson knows the element class; a
                    // generic List<T> would otherwise come back as maps.
                    list.add(gson.fromJson(item, type));
                }
            }
        } catch (JsonSyntaxException | IllegalStateException e) {
            // Malformed JSON, or an element that does not fit type, is logged here. Elements
            // parsed before the failure stay in the returned list.
            TUIKitLog.e("SharedPreferenceUtils", "getListData " + key + ": " + e.getMessage());
        }
        return list;
    }
}
