/*
 * Static wrappers over fastjson for writing JSON text and reading a typed list.
 */
package app.json;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

public final class JsonUtils {
    public static String toJson(Object object) {
        return JSON.toJSONString(object);
    }

    /**
     * Null for null or empty text.
     */
    public static <T> ArrayList<T> parseList(Class<T> clazz, String text) {
        List<T> list = JSON.parseArray(text, clazz);
        // Copies the result into an ArrayList, because the return type promises one while
        // parseArray is declared to return a List.
        return list == null ? null : new ArrayList<>(list);
    }
}
