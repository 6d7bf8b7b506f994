// Stand-in for the utils.kkutils library (not in the repository); written from the app's callers.
package utils.kkutils.common;

import java.util.Collection;

public class StringTool {
    /** null, "" and "null" (what "" + null gives) count as empty. */
    public static boolean isEmpty(Object str) {
        if (str == null) {
            return true;
        }
        String s = str.toString();
        return s.length() == 0 || "null".equals(s);
    }

    public static boolean notEmpty(Object str) {
        return !isEmpty(str);
    }

    /** The text, or "" when it is empty. */
    public static String getNotNullText(Object str) {
        return isEmpty(str) ? "" : str.toString();
    }

    /** Joins the added items with a separator, e.g. "1|2|3". */
    public static class StringItems {
        final String separator;
        final StringBuilder items = new StringBuilder();
        int count;

        public StringItems(String separator) {
            this.separator = separator == null ? "" : separator;
        }

        public StringItems addItem(Object item) {
            if (count > 0) {
                items.append(separator);
            }
            items.append(item);
            count++;
            return this;
        }

        public StringItems addItems(Collection<?> list) {
            if (list != null) {
                for (Object item : list) {
                    addItem(item);
                }
            }
            return this;
        }

        @Override
        public String toString() {
            return items.toString();
        }
    }
}
