/*
 * Null-tolerant helpers over org.json that turn failures into default results instead of
 * exceptions. A missing node or an empty key reads as false or 0, and text that does not parse
 * gives null, with each caught JSONException written to the debug log. Callers must therefore
 * check parse results for null and treat 0 as possibly absent.
 */
package netapi;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.LogUtils;

public class JsonUtils {


    /**
     * 是否存在指定节点
     * @param obj 要判断对象
     * @param key 要判断字段
     */
    public static boolean hasKey(JSONObject obj, String key) {
        if (obj == null) {
            return false;
        }
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        return obj.has(key);
    }

    /**
     * 获取Int节点
     * @param obj 要获取对象
     * @param key 要获取字段
     */
    public static int getInt(JSONObject obj, String key) {
        int value = 0;
        // hasKey screens out a null object or empty key first, so those cases skip the call and
        // keep the default 0.
        if (hasKey(obj, key)) {
            try {
                // getInt coerces numeric strings, so {"n":"7"} gives 7, while {"n":"x"} throws and
                // the result stays 0, the same as a stored 0.
                value = obj.getInt(key);
            } catch (JSONException e) {
                LogUtils.debug("getInt-->" + e.getMessage());
            }
        }
        return value;
    }

    /**
     * 解析为JSONArray对象
     * @param json json字符串
     */
    public static JSONArray parseArray(String json) {
        JSONArray array = null;
        try {
            // Any parse failure returns null; an object reply such as {} also fails here, because
            // it is not an array.
            array = new JSONArray(json);
        } catch (JSONException e) {
            LogUtils.debug("JSONArray-->" + e.getMessage());
        }
        return array;
    }

    /**
     * 解析为JSONObject对象
     * @param json json字符串
     */
    public static JSONObject parseObject(String json) {
        JSONObject object = null;
        try {
            // Returns null on failure, e.g. for a top-level array such as [1,2], which is not an
            // object.
            object = new JSONObject(json);
        } catch (JSONException e) {
            LogUtils.debug("newJSONObject-->" + e.getMessage());
        }
        return object;
    }
}
