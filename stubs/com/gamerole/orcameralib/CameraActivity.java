// Stand-in for the ID-card camera library com.gamerole.orcameralib (not served by any registry); written from the app's callers
package com.gamerole.orcameralib;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The camera is a device and is not used here: this activity writes a plain grey JPEG (ID-card
 * proportions) to the file named by KEY_OUTPUT_FILE_PATH and returns RESULT_OK, or RESULT_CANCELED
 * when no path is given or the file cannot be written.
 */
public class CameraActivity extends Activity {
    public static final String KEY_OUTPUT_FILE_PATH = "outputFilePath";
    public static final String KEY_CONTENT_TYPE = "contentType";
    public static final String CONTENT_TYPE_ID_CARD_FRONT = "IDCardFront";
    public static final String CONTENT_TYPE_ID_CARD_BACK = "IDCardBack";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String outputFilePath = getIntent().getStringExtra(KEY_OUTPUT_FILE_PATH);
        String contentType = getIntent().getStringExtra(KEY_CONTENT_TYPE);
        if (outputFilePath == null || !writeImage(new File(outputFilePath))) {
            setResult(RESULT_CANCELED);
        } else {
            Intent result = new Intent();
            result.putExtra(KEY_CONTENT_TYPE, contentType);
            setResult(RESULT_OK, result);
        }
        finish();
    }

    static boolean writeImage(File file) {
        File dir = file.getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        Bitmap bitmap = Bitmap.createBitmap(428, 270, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.LTGRAY);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return false;
        } finally {
            bitmap.recycle();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
