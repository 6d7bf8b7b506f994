// Stand-in for the utils.kkutils library (not in the repository); written from the app's callers.
package utils.kkutils.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class KKViewPager extends ViewPager {
    public KKViewPager(Context context) {
        super(context);
    }

    public KKViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
