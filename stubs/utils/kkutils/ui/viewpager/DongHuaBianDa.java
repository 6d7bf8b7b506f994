// Stand-in for the utils.kkutils library (not in the repository); written from the app's callers.
package utils.kkutils.ui.viewpager;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

/** Pages grow as they come to the middle: full size there, 85% one page away or more. */
public class DongHuaBianDa implements ViewPager.PageTransformer {
    static final float minScale = 0.85f;

    @Override
    public void transformPage(@NonNull View page, float position) {
        float distance = Math.min(1f, Math.abs(position));
        float scale = minScale + (1f - minScale) * (1f - distance);
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
