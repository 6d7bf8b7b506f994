// Stand-in for the utils.kkutils library (not in the repository); written from the app's callers.
package utils.kkutils.common;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;

/** Sharing goes to the system share sheet (an ACTION_SEND chooser); the apps in it are outside this app. */
public class ShareTool {
    /** Shares a picture of view, saved as fileName in Pictures, through the share sheet titled title. */
    public static void shareView(Activity activity, String title, String fileName, View view) {
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            LogTool.s("shareView: the view has no size yet");
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        Uri uri = ImgLocalTool.saveBmp2Gallery(bitmap, fileName);
        if (uri == null) {
            CommonTool.showToast("图片保存失败");
            return;
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("image/png");
        send.putExtra(Intent.EXTRA_STREAM, uri);
        send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(send, title));
    }
}
