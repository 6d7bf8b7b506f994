// Stand-in for the utils.kkutils library (not in the repository); written from the app's callers.
package utils.kkutils.common;

public class LogTool {
    public static void s(Object msg) {
        System.out.println(msg);
    }

    public static void ex(Throwable e) {
        if (e != null) {
            e.printStackTrace();
        }
    }
}
