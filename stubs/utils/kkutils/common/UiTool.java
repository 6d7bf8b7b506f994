// Stand-in for the utils.kkutils library (not in the repository); written from the app's callers.
package utils.kkutils.common;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import utils.kkutils.AppTool;

public class UiTool {
    /** Sets the text of a TextView: a CharSequence as it is, anything else as String.valueOf, null as "". */
    public static void setTextView(View textView, Object text) {
        if (!(textView instanceof TextView)) {
            return;
        }
        CharSequence cs = text == null ? "" : text instanceof CharSequence ? (CharSequence) text : String.valueOf(text);
        ((TextView) textView).setText(cs);
    }

    /** Sets the text of the TextView with that id under parent. */
    public static void setTextView(View parent, int id, Object text) {
        if (parent != null) {
            setTextView(parent.findViewById(id), text);
        }
    }

    public static int getColorByResId(int colorResId) {
        return ContextCompat.getColor(AppTool.getApplication(), colorResId);
    }

    /** The text colour of a TextView, by colour resource id. */
    public static void setTextColor(View textView, int colorResId) {
        if (textView instanceof TextView) {
            ((TextView) textView).setTextColor(getColorByResId(colorResId));
        }
    }

    /** The text colour of the TextView with that id under parent. */
    public static void setTextColor(View parent, int id, int colorResId) {
        if (parent != null) {
            setTextColor(parent.findViewById(id), colorResId);
        }
    }

    /** Colours the characters start..end of the text already shown; earlier spans stay. */
    public static void setTextSpanColor(TextView textView, int colorResId, int start, int end) {
        SpannableString span = new SpannableString(textView.getText());
        int len = span.length();
        start = Math.max(0, Math.min(start, len));
        end = Math.max(start, Math.min(end, len));
        span.setSpan(new ForegroundColorSpan(getColorByResId(colorResId)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(span);
    }

    /** Drawables by resource id around the text; 0 leaves that side empty. */
    public static void setCompoundDrawables(Context context, TextView textView, int left, int top, int right, int bottom) {
        Context c = context != null ? context : textView.getContext();
        textView.setCompoundDrawablesWithIntrinsicBounds(drawable(c, left), drawable(c, top), drawable(c, right), drawable(c, bottom));
    }

    static Drawable drawable(Context context, int id) {
        return id == 0 ? null : ContextCompat.getDrawable(context, id);
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T getParentView(View view) {
        return (T) view.getParent();
    }

    /**
     * Sets the layout width and height in pixels (or MATCH_PARENT -1 / WRAP_CONTENT -2); any other
     * value (0, -100) leaves that side as it is.
     */
    public static void setWH(View view, int w, int h) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        if (isSize(w)) {
            lp.width = w;
        }
        if (isSize(h)) {
            lp.height = h;
        }
        view.setLayoutParams(lp);
    }

    static boolean isSize(int v) {
        return v > 0 || v == ViewGroup.LayoutParams.MATCH_PARENT || v == ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /** A click on view copies text (a TextView's current text, or the object's text) to the clipboard. */
    public static void bindFuZhi(View view, final Object text) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CharSequence cs = text instanceof TextView ? ((TextView) text).getText() : String.valueOf(text);
                ClipboardManager cm = (ClipboardManager) v.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setPrimaryClip(ClipData.newPlainText("text", cs));
                CommonTool.showToast("复制成功");
            }
        });
    }

    /** The trimmed text of textView; when it is empty its hint is toasted. */
    public static String checkNullAndToast(TextView textView) {
        String text = textView.getText().toString().trim();
        if (StringTool.isEmpty(text)) {
            CommonTool.showToast(textView.getHint());
        }
        return text;
    }
}
