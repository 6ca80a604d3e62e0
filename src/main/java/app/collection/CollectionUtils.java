/*
 * Treats null the same as empty for collections, maps and arrays, so callers need no separate null
 * check.
 */
package app.collection;

import java.util.Collection;
import java.util.Map;

/**
 * Null-or-empty checks.
 */
public final class CollectionUtils {
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }
}
