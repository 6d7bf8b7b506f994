// Stand-in for the utils.kkutils library (not in the repository); written from the app's callers.
package utils.kkutils.ui.dialog.datetimedialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;

import java.util.Calendar;

/**
 * Picks a date and a time (or only a date, setJustShowDate). "确定" hands the choice to the
 * OnChooseDateTimeListener and leaves the dialog open; the listener dismisses it.
 */
public class KKDatePickerDialog extends AlertDialog {

    public interface OnChooseDateTimeListener {
        void onChoose(Calendar calendar);
    }

    final DatePicker datePicker;
    final TimePicker timePicker;
    OnChooseDateTimeListener onChooseDateTimeListener;

    public KKDatePickerDialog(Context context) {
        super(context);
        Calendar now = Calendar.getInstance();
        datePicker = new DatePicker(context);
        datePicker.init(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH), null);
        timePicker = new TimePicker(context);
        timePicker.setIs24HourView(true);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.addView(datePicker);
        box.addView(timePicker);
        setView(box);
        setButton(BUTTON_NEGATIVE, "取消", (DialogInterface.OnClickListener) null);
        setButton(BUTTON_POSITIVE, "确定", (DialogInterface.OnClickListener) null);
    }

    @Override
    public void show() {
        super.show();
        getButton(BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onChooseDateTimeListener != null) {
                    onChooseDateTimeListener.onChoose(getCalendar());
                }
            }
        });
    }

    /** Hides the time, so only a date is picked. */
    public void setJustShowDate(boolean justShowDate) {
        timePicker.setVisibility(justShowDate ? View.GONE : View.VISIBLE);
    }

    public void setOnChooseDateTimeListener(OnChooseDateTimeListener onChooseDateTimeListener) {
        this.onChooseDateTimeListener = onChooseDateTimeListener;
    }

    Calendar getCalendar() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
        if (timePicker.getVisibility() == View.VISIBLE) {
            calendar.set(Calendar.HOUR_OF_DAY, timePicker.getCurrentHour());
            calendar.set(Calendar.MINUTE, timePicker.getCurrentMinute());
        }
        return calendar;
    }
}
