// Stand-in for the utils.kkutils library (not in the repository); written from the app's callers.
package utils.kkutils.common;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Uploads local files one after another. The caller's UpLoadImp sends each file and reports the
 * end with upLoadData.notifyUploadEnd(ok, serverName); when every file has ended,
 * onUpLoadFileEndAll gets the server names of the files that went up, in order.
 */
public class UpLoadFilesTool {
    public interface UpLoadImp {
        void upLoadImpl(UpLoadData upLoadData);
    }

    public interface UpLoadFilesListener {
        /** One file ended; serverName is null when it failed. */
        void onUpLoadFileEnd(UpLoadData upLoadData, String serverName);

        void onUpLoadFileEndAll(List<String> files);
    }

    public static class UpLoadData {
        public final String filePath;
        public final File file;
        final Runnable next;
        final List<String> done;
        final UpLoadFilesListener listener;
        boolean ended;

        UpLoadData(String filePath, List<String> done, UpLoadFilesListener listener, Runnable next) {
            this.filePath = filePath;
            this.file = new File(filePath);
            this.done = done;
            this.listener = listener;
            this.next = next;
        }

        /** Called once by the uploader when this file is up (ok) or has failed. */
        public void notifyUploadEnd(boolean ok, String serverName) {
            if (ended) {
                return;
            }
            ended = true;
            if (ok) {
                done.add(serverName);
            }
            if (listener != null) {
                listener.onUpLoadFileEnd(this, ok ? serverName : null);
            }
            new Handler(Looper.getMainLooper()).post(next);
        }
    }

    public static void upLoadImagesStr(List<String> filePaths, UpLoadImp upLoadImp, UpLoadFilesListener listener) {
        upLoadNext(new ArrayList<>(filePaths), 0, new ArrayList<String>(), upLoadImp, listener);
    }

    static void upLoadNext(final List<String> paths, final int index, final List<String> done, final UpLoadImp upLoadImp, final UpLoadFilesListener listener) {
        if (index >= paths.size()) {
            if (listener != null) {
                listener.onUpLoadFileEndAll(done);
            }
            return;
        }
        upLoadImp.upLoadImpl(new UpLoadData(paths.get(index), done, listener, new Runnable() {
            @Override
            public void run() {
                upLoadNext(paths, index + 1, done, upLoadImp, listener);
            }
        }));
    }
}
