package evtevik.com.saferecorder;

import java.util.List;

/**
 * Null and empty count alike as empty.
 */
public class ListUtils {

    /**
     * True for null and for length 0, so callers need no null check.
     */
    public static boolean isEmptyArray(Object[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmptyList(List<?> list) {
        return list == null || list.isEmpty();
    }
}
