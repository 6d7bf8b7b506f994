// Stand-in for the utils.kkutils library (not in the repository); written from the app's callers.
package utils.kkutils.ui.navigation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;

import androidx.annotation.Nullable;

import com.google.android.material.bottomnavigation.BottomNavigationView;

/** A bottom navigation bar (its items from app:menu) that can select an item by index. */
public class KKNavigation extends BottomNavigationView {
    OnNavigationItemSelectedListener onNavigationItemSelectedListener;

    public KKNavigation(Context context) {
        super(context);
    }

    public KKNavigation(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KKNavigation(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setOnNavigationItemSelectedListener(@Nullable OnNavigationItemSelectedListener listener) {
        onNavigationItemSelectedListener = listener;
        super.setOnNavigationItemSelectedListener(listener);
    }

    /** Selects the item at index and tells the listener, also when it was already selected. */
    public void setCurrentItem(int index) {
        MenuItem item = getMenu().getItem(index);
        if (onNavigationItemSelectedListener != null && !onNavigationItemSelectedListener.onNavigationItemSelected(item)) {
            return;
        }
        item.setChecked(true);
    }
}
