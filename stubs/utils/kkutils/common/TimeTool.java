// Stand-in for the utils.kkutils library (not in the repository); written from the app's callers.
package utils.kkutils.common;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeTool {
    /**
     * The day of a server time: "2019-05-01 12:30:00" gives "2019-05-01". Other text is returned
     * as it is, null as "".
     */
    public static String getShortDayStr(Object time) {
        if (time == null) {
            return "";
        }
        String str = time.toString().trim();
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Date date = day.parse(str, new ParsePosition(0));
        return date == null ? str : day.format(date);
    }

    /** Milliseconds split into {days, hours, minutes, seconds}. */
    public static int[] splitTimes(long millis) {
        long seconds = millis / 1000;
        return new int[]{(int) (seconds / 86400), (int) (seconds % 86400 / 3600), (int) (seconds % 3600 / 60), (int) (seconds % 60)};
    }
}
