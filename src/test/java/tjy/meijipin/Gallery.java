// Stand-in for the phone's media store (gallery): the "media" content provider, served from a folder of files.
package tjy.meijipin;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Serves MediaStore's images and videos (content://media/external/images/media, .../video/media) from the folder
 * -Dmeijipin.gallery (default src/test/gallery): each png/jpg file is an image row, each mp4 file a video row, with
 * the columns the Album picker reads (_data, bucket_display_name, mime_type, date_added, latitude, longitude, _size,
 * duration) and a few more. The folder is read at each query; selections and sort orders are ignored (rows come
 * newest first). Call install() once the app has booted.
 */
public class Gallery extends ContentProvider {

    public static void install() {
        Robolectric.setupContentProvider(Gallery.class, "media");
    }

    public static File folder() {
        return new File(System.getProperty("meijipin.gallery", "src/test/gallery")).getAbsoluteFile();
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        boolean video = uri.getPathSegments().contains("video");
        boolean image = uri.getPathSegments().contains("images");
        String[] columns = projection != null ? projection : new String[]{"_id", "_data", "_display_name", "title",
                "bucket_display_name", "bucket_id", "mime_type", "date_added", "date_modified", "latitude", "longitude",
                "_size", "duration"};
        MatrixCursor cursor = new MatrixCursor(columns);
        File[] files = folder().listFiles();
        if (files == null || !(video || image)) return cursor;
        Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        for (File f : files) {
            String name = f.getName(), ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
            String mime = ext.equals("png") ? "image/png" : ext.equals("jpg") || ext.equals("jpeg") ? "image/jpeg"
                    : ext.equals("mp4") ? "video/mp4" : null;
            if (!f.isFile() || mime == null || mime.startsWith("video") != video) continue;
            Map<String, Object> row = new HashMap<>();
            row.put("_id", (long) (f.getAbsolutePath().hashCode() & 0x7fffffff));
            row.put("_data", f.getAbsolutePath());
            row.put("_display_name", name);
            row.put("title", name.substring(0, name.lastIndexOf('.')));
            row.put("bucket_display_name", f.getParentFile().getName());
            row.put("bucket_id", (long) f.getParentFile().getAbsolutePath().hashCode());
            row.put("mime_type", mime);
            row.put("date_added", f.lastModified() / 1000);
            row.put("date_modified", f.lastModified() / 1000);
            row.put("latitude", 0f);
            row.put("longitude", 0f);
            row.put("_size", f.length());
            row.put("duration", video ? durationMs(f) : 0L);
            Object[] values = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) values[i] = row.get(columns[i]);
            cursor.addRow(values);
        }
        return cursor;
    }

    /** The length of an mp4 in ms, from its movie header ("mvhd" box); 0 when it cannot be read. */
    static long durationMs(File f) {
        try (RandomAccessFile in = new RandomAccessFile(f, "r")) {
            byte[] b = new byte[(int) Math.min(in.length(), 1 << 20)];
            in.readFully(b);
            for (int i = 0; i + 36 <= b.length; i++) {
                if (b[i] == 'm' && b[i + 1] == 'v' && b[i + 2] == 'h' && b[i + 3] == 'd') {
                    boolean v1 = b[i + 4] == 1;
                    long scale = num(b, i + (v1 ? 24 : 16), 4), length = num(b, i + (v1 ? 28 : 20), v1 ? 8 : 4);
                    return scale > 0 ? length * 1000 / scale : 0;
                }
            }
        } catch (Exception ignored) {
        }
        return 0;
    }

    static long num(byte[] b, int at, int n) {
        long v = 0;
        for (int i = 0; i < n; i++) v = v << 8 | (b[at + i] & 0xff);
        return v;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
