// Stand-in for the utils.kkutils library (not in the repository); written from the app's callers.
package utils.kkutils.ui.lunbo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import utils.kkutils.ImgTool;
import utils.kkutils.common.LogTool;
import utils.kkutils.common.ViewTool;
import utils.kkutils.parent.KKViewOnclickListener;
import utils.kkutils.ui.KKImageView;

/** A banner: a ViewPager of images that loops and turns on its own, with indicator dots. */
public class LunBoTool {

    /** One banner image and what a tap on it does. */
    public static class LunBoData {
        public String imageUrl;
        public transient LunBoClickListener lunBoClickListener;

        public LunBoData(String imageUrl, LunBoClickListener lunBoClickListener) {
            this.imageUrl = imageUrl;
            this.lunBoClickListener = lunBoClickListener;
        }
    }

    public static abstract class LunBoClickListener extends KKViewOnclickListener {
        @Override
        public void onClickKK(View v) {
        }

        public abstract void onClickLunBo(View v, LunBoData lunBoData);
    }

    /** Pages of a looping banner: this many, starting in the middle so it turns both ways. */
    static final int loopCount = 3000;

    /**
     * Fills the ViewPager viewPagerId under view with datas, one dot (layout dotLayoutId, whose
     * CompoundButton dotButtonId marks the shown page) per image in the container dotsId, and
     * turns to the next image every lunBoTime ms (never when lunBoTime is 0 or less).
     */
    public static void initAds(View view, int viewPagerId, int dotsId, int dotLayoutId, int dotButtonId, final int lunBoTime, List<LunBoData> datas) {
        try {
            final ViewPager viewPager = view.findViewById(viewPagerId);
            final LinearLayout dots = view.findViewById(dotsId);
            final List<LunBoData> list = datas == null ? new ArrayList<LunBoData>() : datas;
            final int size = list.size();
            final boolean loop = size > 1;
            ViewTool.setTag(viewPager, null, turnKey);

            viewPager.setAdapter(new PagerAdapter() {
                @Override
                public int getCount() {
                    return loop ? loopCount : size;
                }

                @NonNull
                @Override
                public Object instantiateItem(@NonNull ViewGroup container, int position) {
                    final LunBoData data = list.get(position % size);
                    ImageView imageView = new KKImageView(container.getContext());
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    ImgTool.loadImage(data.imageUrl, imageView);
                    if (data.lunBoClickListener != null) {
                        imageView.setOnClickListener(new KKViewOnclickListener() {
                            @Override
                            public void onClickKK(View v) {
                                data.lunBoClickListener.onClickLunBo(v, data);
                            }
                        });
                    }
                    container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    return imageView;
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
            initDots(viewPager, dots, dotLayoutId, dotButtonId, loop ? size : 0);
            if (loop) {
                viewPager.setCurrentItem(loopCount / 2 - (loopCount / 2) % size, false);
            }
            if (loop && lunBoTime > 0) {
                startTurning(viewPager, lunBoTime);
            }
        } catch (Exception e) {
            LogTool.ex(e);
        }
    }

    /** dotCount dots in dots, the one of the shown page (position % dotCount) checked. */
    static void initDots(ViewPager viewPager, final LinearLayout dots, int dotLayoutId, final int dotButtonId, final int dotCount) {
        dots.removeAllViews();
        for (int i = 0; i < dotCount; i++) {
            LayoutInflater.from(dots.getContext()).inflate(dotLayoutId, dots, true);
        }
        ViewPager.SimpleOnPageChangeListener listener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < dots.getChildCount(); i++) {
                    CompoundButton dot = dots.getChildAt(i).findViewById(dotButtonId);
                    if (dot != null) {
                        dot.setChecked(i == position % dotCount);
                    }
                }
            }
        };
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(listener);
        if (dotCount > 0) {
            listener.onPageSelected(viewPager.getCurrentItem());
        }
    }

    static final int turnKey = ViewTool.initKey();

    static void startTurning(final ViewPager viewPager, final int lunBoTime) {
        Runnable turn = new Runnable() {
            @Override
            public void run() {
                if (ViewTool.getTag(viewPager, turnKey) != this || viewPager.getAdapter() == null) {
                    return;
                }
                if (viewPager.isShown()) {
                    int next = viewPager.getCurrentItem() + 1;
                    viewPager.setCurrentItem(next < viewPager.getAdapter().getCount() ? next : 0);
                }
                viewPager.postDelayed(this, lunBoTime);
            }
        };
        // A later initAds on the same pager replaces this task; the old one stops at its next run.
        ViewTool.setTag(viewPager, turn, turnKey);
        viewPager.postDelayed(turn, lunBoTime);
    }
}
