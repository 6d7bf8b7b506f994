// Stand-in for the utils.kkutils library (not in the repository); written from the app's callers.
package utils.kkutils.common;

import java.util.Collection;

public class CollectionsTool {
    public static boolean isEmptyList(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean NotEmptyList(Collection<?> list) {
        return !isEmptyList(list);
    }
}
