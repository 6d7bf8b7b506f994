// Stand-in for the utils.kkutils library (not in the repository); written from the app's callers.
package utils.kkutils.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/** A list of choices in a dialog. */
public class ListDialogTool {

    /** Shows items under title; onClickListener hears the index of the chosen one. */
    public static Dialog showListDialog(String title, String[] items, DialogInterface.OnClickListener onClickListener) {
        return new AlertDialog.Builder(DialogTool.getContext(null))
                .setTitle(title)
                .setItems(items, onClickListener)
                .show();
    }
}
