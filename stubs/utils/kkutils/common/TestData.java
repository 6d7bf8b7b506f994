// Stand-in for the utils.kkutils library (not in the repository); written from the app's callers.
package utils.kkutils.common;

import java.util.ArrayList;
import java.util.List;

/** Placeholder rows for lists that have no data source yet. */
public class TestData {
    public static List<String> getTestStrList(int count) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            list.add("测试数据" + (i + 1));
        }
        return list;
    }
}
