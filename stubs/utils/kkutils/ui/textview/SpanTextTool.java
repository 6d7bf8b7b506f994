// Stand-in for the utils.kkutils library (not in the repository); written from the app's callers.
package utils.kkutils.ui.textview;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import utils.kkutils.AppTool;

/** Builds a text of pieces, each in its own colour (a colour resource) and size. */
public class SpanTextTool {
    public SpannableStringBuilder builder;

    public SpanTextTool(String text) {
        builder = new SpannableStringBuilder(text == null ? "" : text);
    }

    public SpanTextTool addString(String text, int colorResId) {
        return addString(text, colorResId, 0);
    }

    /** Appends text in the colour colorResId, at sizeSp when that is above 0. */
    public SpanTextTool addString(String text, int colorResId, int sizeSp) {
        if (text == null) {
            text = "";
        }
        int start = builder.length();
        builder.append(text);
        int end = builder.length();
        int color = AppTool.getApplication().getResources().getColor(colorResId);
        builder.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (sizeSp > 0) {
            builder.setSpan(new AbsoluteSizeSpan(sizeSp, true), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }

    public void setTextView(TextView textView) {
        textView.setText(builder);
    }
}
