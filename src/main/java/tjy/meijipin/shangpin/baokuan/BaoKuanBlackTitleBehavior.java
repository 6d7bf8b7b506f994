/*
 * Extends the app bar scrolling behavior so a screen can react whenever the view this behavior
 * depends on changes. Each callback is forwarded to an optional listener before the default
 * positioning runs. The two-argument constructor is the one CoordinatorLayout uses when the
 * behavior is named in layout XML.
 */
package tjy.meijipin.shangpin.baokuan;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

public class BaoKuanBlackTitleBehavior extends AppBarLayout.ScrollingViewBehavior
{
    public BaoKuanBlackTitleBehavior()
    {
        super();
    }

    public BaoKuanBlackTitleBehavior(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public void onNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type)
    {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);

    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency)
    {
        // With no listener set, only the default behavior runs.
        if (onDependentViewChangedListener!=null)
        {
            // The listener's boolean result is ignored; the returned value always comes from the
            // superclass.
            onDependentViewChangedListener.onDependentViewChanged(parent, child, dependency);
        }

        return super.onDependentViewChanged(parent, child, dependency);
    }

    OnDependentViewChangedListener  onDependentViewChangedListener;

    public interface OnDependentViewChangedListener
    {
        boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency);
    }

    /**
     * Replaces any earlier listener; passing null turns forwarding off.
     */
    public void setOnDependentViewChangedListener(OnDependentViewChangedListener onDependentViewChangedListener)
    {
        this.onDependentViewChangedListener = onDependentViewChangedListener;
    }

}
