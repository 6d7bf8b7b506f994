// Stand-in for the utils.kkutils library (not in the repository); written from the app's callers.
package utils.kkutils.common;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.OutputStream;

import utils.kkutils.AppTool;

public class ImgLocalTool {
    /** Saves bitmap as a PNG named fileName in the device's Pictures (MediaStore); its content Uri, or null when it failed. */
    public static Uri saveBmp2Gallery(Bitmap bitmap, String fileName) {
        if (bitmap == null) {
            LogTool.s("saveBmp2Gallery: no bitmap");
            return null;
        }
        ContentResolver resolver = AppTool.getApplication().getContentResolver();
        try {
            if (Build.VERSION.SDK_INT < 29) {
                String uri = MediaStore.Images.Media.insertImage(resolver, bitmap, fileName, null);
                return uri == null ? null : Uri.parse(uri);
            }
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri == null) {
                return null;
            }
            OutputStream out = resolver.openOutputStream(uri);
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                out.close();
            }
            return uri;
        } catch (Exception e) {
            LogTool.ex(e);
            return null;
        }
    }
}
