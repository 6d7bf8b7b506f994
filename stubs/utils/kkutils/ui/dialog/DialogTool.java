// Stand-in for the utils.kkutils library (not in the repository); written from the app's callers.
package utils.kkutils.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import utils.kkutils.AppTool;

/** Dialogs on the current activity. None of them is shown here: the caller shows it. */
public class DialogTool {

    public interface OnDialogInputEnd {
        void onInputEnd(EditText editText);
    }

    /** A dialog holding view at the bottom of the screen, full width. */
    public static Dialog initBottomDialog(View view) {
        Dialog dialog = initDialog(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        return dialog;
    }

    /**
     * A dialog holding view in the middle of the screen. With marginDp 0 or more the dialog is
     * as wide as the screen less marginDp on each side; -1 leaves the width to the dialog.
     */
    public static Dialog initNormalDialog(View view, int marginDp) {
        Dialog dialog = initDialog(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        if (marginDp >= 0) {
            Context context = dialog.getContext();
            int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            int margin = (int) (marginDp * context.getResources().getDisplayMetrics().density + 0.5f);
            window.setLayout(screenWidth - margin * 2, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        return dialog;
    }

    static Dialog initDialog(View view) {
        Dialog dialog = new Dialog(getContext(view));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    /** A message with a confirming button (which runs onClickListener) and a cancel button. */
    public static Dialog initNormalQueDingDialog(String title, String msg, String queDing,
                                                 DialogInterface.OnClickListener onClickListener, String quXiao) {
        return new AlertDialog.Builder(getContext(null))
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(queDing, onClickListener)
                .setNegativeButton(quXiao, null)
                .create();
    }

    /**
     * A text field (id "edit"; hint, text and inputType given) with a confirming button that hands the
     * field to onDialogInputEnd, and a cancel button.
     */
    public static Dialog initNormalInputDialog(String title, String hint, String queDing, final OnDialogInputEnd onDialogInputEnd,
                                               String quXiao, String text, int inputType) {
        Context context = getContext(null);
        final EditText editText = new EditText(context);
        editText.setId(android.R.id.edit);
        editText.setHint(hint);
        editText.setInputType(inputType);
        editText.setText(text);
        editText.setSelection(editText.getText().length());
        int padding = (int) (20 * context.getResources().getDisplayMetrics().density);
        android.widget.FrameLayout box = new android.widget.FrameLayout(context);
        box.setPadding(padding, padding / 2, padding, 0);
        box.addView(editText);
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(box)
                .setPositiveButton(queDing, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (onDialogInputEnd != null) {
                            onDialogInputEnd.onInputEnd(editText);
                        }
                    }
                })
                .setNegativeButton(quXiao, null)
                .create();
    }

    /** The current activity; a view's own context when there is none. */
    static Context getContext(View view) {
        Activity activity = AppTool.currActivity;
        if (activity != null && !activity.isFinishing()) {
            return activity;
        }
        return view != null ? view.getContext() : AppTool.getApplication();
    }
}
