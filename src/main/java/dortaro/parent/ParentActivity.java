package dortaro.parent;

import android.app.Activity;
import android.app.ProgressDialog;

import utils.kkutils.AppTool;
import utils.kkutils.common.LogTool;
import utils.kkutils.parent.KKParentActivity;

/** Hosts one ParentFragment opened with go(); also the base of the app's own activities. */
public class ParentActivity extends KKParentActivity {
    static ProgressDialog waitingDialog;

    /** Set-up of an activity that builds its own content. */
    public void initData() {
    }

    public static void showWaitingDialogStac(String msg) {
        try {
            hideWaitingDialogStac();
            Activity activity = AppTool.currActivity;
            if (activity == null || activity.isFinishing()) return;
            waitingDialog = new ProgressDialog(activity);
            waitingDialog.setMessage(msg);
            waitingDialog.setCancelable(true);
            waitingDialog.show();
        } catch (Exception e) {
            LogTool.ex(e);
        }
    }

    public static void hideWaitingDialogStac() {
        try {
            if (waitingDialog != null && waitingDialog.isShowing()) waitingDialog.dismiss();
        } catch (Exception e) {
            LogTool.ex(e);
        }
        waitingDialog = null;
    }
}
