// Stand-in for the utils.kkutils library (not in the repository); written from the app's callers.
package utils.kkutils.ui.dialog.datetimedialog;

import android.content.Context;

/** KKDatePickerDialog on the Gregorian calendar. */
public class DatePickerGongLiDialog extends KKDatePickerDialog {
    public DatePickerGongLiDialog(Context context) {
        super(context);
    }
}
