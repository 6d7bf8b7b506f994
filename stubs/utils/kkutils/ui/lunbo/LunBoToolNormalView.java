// Stand-in for the utils.kkutils library (not in the repository); written from the app's callers.
package utils.kkutils.ui.lunbo;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import utils.kkutils.common.LogTool;

/** A ViewPager of pageCount views made by a LunBoGetView, with indicator dots. */
public class LunBoToolNormalView {

    public interface LunBoGetView {
        View getView(int position);
    }

    /** As LunBoTool.initAds, with pages built by lunBoGetView; it neither loops nor turns on its own. */
    public static void initAds(ViewPager viewPager, LinearLayout dots, int dotLayoutId, int dotButtonId, final int pageCount, final LunBoGetView lunBoGetView) {
        try {
            viewPager.setAdapter(new PagerAdapter() {
                @Override
                public int getCount() {
                    return pageCount;
                }

                @NonNull
                @Override
                public Object instantiateItem(@NonNull ViewGroup container, int position) {
                    View view = lunBoGetView.getView(position);
                    container.addView(view);
                    return view;
                }

                @Override
                public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                    container.removeView((View) object);
                }

                @Override
                public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                    return view == object;
                }
            });
            LunBoTool.initDots(viewPager, dots, dotLayoutId, dotButtonId, pageCount > 1 ? pageCount : 0);
        } catch (Exception e) {
            LogTool.ex(e);
        }
    }
}
