// Stand-in for the utils.kkutils library (not in the repository); written from the app's callers.
package utils.kkutils.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import java.io.Serializable;

import utils.kkutils.common.CommonTool;
import utils.kkutils.common.LogTool;
import utils.kkutils.common.StringTool;

/** The newest version as the server describes it (the data of queryversion). */
public class Version implements Serializable {
    /** The server's build number, compared with the app's versionCode. */
    public int versionCode;
    public String versionName;
    /** Where the new version is: a web page when isHtml is "1", else the installer file. */
    public String url;
    /** What is new. */
    public String content;
    public String isHtml;

    /**
     * Shows the update dialog when the server's version is newer than the app's: "立即更新" opens
     * the page in the browser (isHtml "1") or downloads the file; "以后再说" closes it.
     */
    public static void checkUpDate(final Activity activity, final Version version) {
        if (activity == null || version == null || version.versionCode <= CommonTool.getVersion()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("发现新版本 " + StringTool.getNotNullText(version.versionName))
                .setMessage(StringTool.getNotNullText(version.content))
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        version.update(activity);
                    }
                })
                .setNegativeButton("以后再说", null)
                .show();
    }

    void update(Activity activity) {
        try {
            Uri uri = Uri.parse(url);
            if ("1".equals(isHtml)) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } else {
                DownloadManager.Request request = new DownloadManager.Request(uri);
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, uri.getLastPathSegment());
                ((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
                CommonTool.showToast("正在下载新版本");
            }
        } catch (Exception e) {
            LogTool.ex(e);
            CommonTool.showToast("无法打开更新地址");
        }
    }
}
