// Stand-in for the utils.kkutils library (not in the repository); written from the app's callers.
package utils.kkutils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import utils.kkutils.common.LogTool;

/** JSON through Gson. */
public class JsonTool {
    public static final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    /** The object read from json, or null when json is empty or does not fit clazz. */
    public static <T> T toJava(String json, Class<T> clazz) {
        try {
            return gson.fromJson(json, clazz);
        } catch (Exception e) {
            LogTool.ex(e);
            return null;
        }
    }

    /** The JSON of obj; String.valueOf(obj) when Gson cannot write it. */
    public static String toJsonStr(Object obj) {
        try {
            return gson.toJson(obj);
        } catch (Exception e) {
            LogTool.ex(e);
            return String.valueOf(obj);
        }
    }
}
