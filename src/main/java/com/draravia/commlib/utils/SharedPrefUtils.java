/*
 * Reads, writes and clears values in two preference files, one named after the app package and one
 * named sp_global. Getters and putters choose the typed SharedPreferences call from the simple
 * class name of the value or default, so only String, Integer, Boolean, Float and Long are
 * handled. Clears use commit, which writes before returning, while puts use apply, which writes in
 * the background.
 */
package com.draravia.commlib.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

/**
 *
 * <pre>
 *     desc   : SharedPreferences 工具类
 * </pre>
 */
public final class SharedPrefUtils {

    //游戏匹配服务相关标签
    public static final String GAME_MATCH_SERVICE_TAG = "Game_match_service";

    /**
     * Name of the preference file used by the global variants.
     */
    public static final String SP_GLOBAL_NAME = "sp_global";

    /**
     * 清除所有包名下的SP数据
     */
    public static void clearPackagePrefs(Context context) {
        // The package name doubles as the preference file name.
        SharedPreferences.Editor sharedPreferences = context.getSharedPreferences(context.getPackageName(),
                Context.MODE_PRIVATE).edit();
        sharedPreferences.clear();
        // commit writes to disk synchronously on the calling thread.
        sharedPreferences.commit();
    }

    /**
     * 清除全局的SP数据
     */
    public static void clearGlobalPrefs(Context context) {
        context.getPackageName();
        SharedPreferences.Editor sharedPreferences = context.getSharedPreferences(SP_GLOBAL_NAME,
                Context.MODE_PRIVATE).edit();
        sharedPreferences.clear();
        sharedPreferences.commit();
    }

    /**
     * 读取全局SP数据
     *
     * @param context      上下文
     * @param key          键
     * @param defaultValue 默认值
     * @return 返回结果
     */
    public static Object getGlobalSpValue(Context context, String key, Object defaultValue) {
        // A null default throws NullPointerException here, so callers must pass a typed default
        // and cast the returned Object back themselves.
        String type = defaultValue.getClass().getSimpleName();
        SharedPreferences sharedPreferences = context.getSharedPreferences(SP_GLOBAL_NAME,
                Context.MODE_PRIVATE);
        if ("String".equals(type)) {
            // If the stored value has a different type than the default, the typed getter throws
            // ClassCastException.
            return sharedPreferences.getString(key, (String) defaultValue);
        } else if ("Integer".equals(type)) {
            return sharedPreferences.getInt(key, (Integer) defaultValue);
        } else if ("Boolean".equals(type)) {
            return sharedPreferences.getBoolean(key, (Boolean) defaultValue);
        } else if ("Float".equals(type)) {
            return sharedPreferences.getFloat(key, (Float) defaultValue);
        } else if ("Long".equals(type)) {
            return sharedPreferences.getLong(key, (Long) defaultValue);
        }
        // Any other default type, such as Double, returns null instead of a value.
        return null;
    }

    /**
     * 读取指定包名下的SP数据
     *
     * @param context      上下文
     * @param key          键
     * @param defaultValue 默认值
     * @return 返回结果
     */
    public static Object getPackageSpValue(Context context, String key, Object defaultValue) {
        // Same dispatch as getGlobalSpValue, against the package-named file.
        String type = defaultValue.getClass().getSimpleName();
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getPackageName(),
                Context.MODE_PRIVATE);
        if ("String".equals(type)) {
            return sharedPreferences.getString(key, (String) defaultValue);
        } else if ("Integer".equals(type)) {
            return sharedPreferences.getInt(key, (Integer) defaultValue);
        } else if ("Boolean".equals(type)) {
            return sharedPreferences.getBoolean(key, (Boolean) defaultValue);
        } else if ("Float".equals(type)) {
            return sharedPreferences.getFloat(key, (Float) defaultValue);
        } else if ("Long".equals(type)) {
            return sharedPreferences.getLong(key, (Long) defaultValue);
        }
        return null;
    }

    /**
     * 保存全局SP数据
     *
     * @param context 上下文
     * @param key     键
     * @param value   值
     */
    public static void putGlobalSpValue(Context context, String key, Object value) {
        // A null value throws here, so this cannot be used to remove a key.
        String type = value.getClass().getSimpleName();
        SharedPreferences.Editor editor = context.getSharedPreferences(SP_GLOBAL_NAME,
                Context.MODE_PRIVATE).edit();
        if ("String".equals(type)) {
            editor.putString(key, (String) value);
        } else if ("Integer".equals(type)) {
            editor.putInt(key, (Integer) value);
        } else if ("Boolean".equals(type)) {
            editor.putBoolean(key, (Boolean) value);
        } else if ("Float".equals(type)) {
            editor.putFloat(key, (Float) value);
        } else if ("Long".equals(type)) {
            // A value of any other type matches no branch, so apply then commits an unchanged
            // editor.
            editor.putLong(key, (Long) value);
        }
        // apply returns at once and writes to disk asynchronously.
        editor.apply();
    }

    /**
     * 保存指定包名下的SP数据
     *
     * @param context 上下文
     * @param key     键
     * @param value   值
     */
    public static void putPackageSpValue(Context context, String key, Object value) {
        // Same dispatch as putGlobalSpValue, against the package-named file.
        String type = value.getClass().getSimpleName();
        SharedPreferences.Editor editor = context.getSharedPreferences(context.getPackageName(),
                Context.MODE_PRIVATE).edit();
        // Logs every key and value at debug level before writing.
        Log.d("SharedPreUtils", "setSPValue: " + key + " " + value);
        if ("String".equals(type)) {
            editor.putString(key, (String) value);
        } else if ("Integer".equals(type)) {
            editor.putInt(key, (Integer) value);
        } else if ("Boolean".equals(type)) {
            editor.putBoolean(key, (Boolean) value);
        } else if ("Float".equals(type)) {
            editor.putFloat(key, (Float) value);
        } else if ("Long".equals(type)) {
            editor.putLong(key, (Long) value);
        }
        editor.apply();
    }

}
