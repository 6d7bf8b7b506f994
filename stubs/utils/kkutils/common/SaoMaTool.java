// Stand-in for the utils.kkutils library (not in the repository); written from the app's callers.
package utils.kkutils.common;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.fragment.app.Fragment;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;

/**
 * Scanning codes. The camera is a device and is not used: startScan opens SaoMaActivity, a plain
 * stand-in that hands back whatever it is given (the text of a code, or a code decoded from an
 * image file). Decoding uses zxing.
 */
public class SaoMaTool {
    public static final int REQUEST_CODE_SCAN = 0x5a01;
    public static final String RESULT_CONTENTS = "saoma_contents";

    public interface OnSaoMaSuccess {
        void onSuccess(String contents);
    }

    /** Starts a scan; the result comes back to fragment.onActivityResult, read it with parseResult. */
    public static void startScan(Fragment fragment) {
        fragment.startActivityForResult(new Intent(fragment.getActivity(), SaoMaActivity.class), REQUEST_CODE_SCAN);
    }

    /** Calls onSaoMaSuccess with the scanned text when this result is a finished scan. */
    public static void parseResult(int requestCode, int resultCode, Intent data, OnSaoMaSuccess onSaoMaSuccess) {
        if (requestCode != REQUEST_CODE_SCAN || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        String contents = data.getStringExtra(RESULT_CONTENTS);
        if (contents != null && onSaoMaSuccess != null) {
            onSaoMaSuccess.onSuccess(contents);
        }
    }

    /** The text of the QR code or barcode in bitmap, or null when none is found. */
    public static String decode(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        try {
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            int[] pixels = new int[w * h];
            bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
            Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
            hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
            hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
            BinaryBitmap binary = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)));
            return new MultiFormatReader().decode(binary, hints).getText();
        } catch (Exception e) {
            LogTool.s("no code found: " + e);
            return null;
        }
    }

    /** The text of the code in the image file, or null. */
    public static String decodeFile(String path) {
        return decode(BitmapFactory.decodeFile(path));
    }
}
