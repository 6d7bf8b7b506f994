// Stand-in for the utils.kkutils library (not in the repository); written from the app's callers.
package utils.kkutils.common;

import java.io.File;

import utils.kkutils.AppTool;

public class FileTool {
    /** The file fileName in the folder dirName of the app's cache; the folder is made. */
    public static File initCacheFile(String dirName, String fileName) {
        File dir = new File(AppTool.getApplication().getCacheDir(), dirName);
        dir.mkdirs();
        return new File(dir, fileName);
    }
}
