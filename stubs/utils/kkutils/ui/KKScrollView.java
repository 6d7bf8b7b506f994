// Stand-in for the utils.kkutils library (not in the repository); written from the app's callers.
package utils.kkutils.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

/** A NestedScrollView, so it scrolls together with a CoordinatorLayout's behaviors. */
public class KKScrollView extends NestedScrollView {
    public KKScrollView(Context context) {
        super(context);
    }

    public KKScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KKScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
