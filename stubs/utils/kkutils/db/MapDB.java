// Stand-in for the utils.kkutils library (not in the repository); written from the app's callers.
package utils.kkutils.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import utils.kkutils.AppTool;
import utils.kkutils.JsonTool;
import utils.kkutils.common.LogTool;

/** Objects kept as JSON in SharedPreferences, by key. */
public class MapDB {
    static SharedPreferences prefs() {
        return AppTool.getApplication().getSharedPreferences("MapDB", Context.MODE_PRIVATE);
    }

    /**
     * Stores obj under key (null removes the key). commitNow writes before returning; false writes
     * in the background.
     */
    public static void saveObj(boolean commitNow, String key, Object obj) {
        SharedPreferences.Editor editor = prefs().edit();
        if (obj == null) {
            editor.remove(key);
        } else {
            editor.putString(key, JsonTool.toJsonStr(obj));
        }
        if (commitNow) {
            editor.commit();
        } else {
            editor.apply();
        }
    }

    /** The object stored under key, or defaultValue when there is none or it cannot be read. */
    public static <T> T loadObjByDefault(String key, Class<T> clazz, T defaultValue) {
        T value = read(key, clazz);
        return value == null ? defaultValue : value;
    }

    /** The list stored under key, or null when there is none. */
    public static <T> List<T> loadObjList(String key, Class<T> clazz) {
        return read(key, TypeToken.getParameterized(List.class, clazz).getType());
    }

    static <T> T read(String key, java.lang.reflect.Type type) {
        String json = prefs().getString(key, null);
        if (json == null) {
            return null;
        }
        try {
            return JsonTool.gson.fromJson(json, type);
        } catch (Exception e) {
            LogTool.ex(e);
            return null;
        }
    }
}
