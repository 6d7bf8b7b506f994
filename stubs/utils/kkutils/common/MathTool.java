// Stand-in for the utils.kkutils library (not in the repository); written from the app's callers.
package utils.kkutils.common;

import java.math.BigDecimal;
import java.math.RoundingMode;

/** Decimal arithmetic for money amounts, without binary floating-point noise. */
public class MathTool {
    /** num with exactly digits decimals, rounded half up: getNum(2.5, 2) is "2.50". Text that is not a number counts as 0. */
    public static String getNum(Object num, int digits) {
        BigDecimal value;
        try {
            value = new BigDecimal(String.valueOf(num).trim());
        } catch (NumberFormatException e) {
            value = BigDecimal.ZERO;
        }
        return value.setScale(digits, RoundingMode.HALF_UP).toPlainString();
    }

    public static String get2num(Object num) {
        return getNum(num, 2);
    }

    /** a / b (10 decimals); a division by zero gives what double division gives. */
    public static double chu(double a, double b) {
        if (b == 0) {
            return a / b;
        }
        return new BigDecimal(String.valueOf(a)).divide(new BigDecimal(String.valueOf(b)), 10, RoundingMode.HALF_UP).doubleValue();
    }

    /** a * b */
    public static double cheng(double a, double b) {
        return new BigDecimal(String.valueOf(a)).multiply(new BigDecimal(String.valueOf(b))).doubleValue();
    }
}
