/*
 * Full-screen pager over a list of image addresses. go() stores the list and the starting position
 * as arguments and opens the screen; initData() reads them back and builds one zoomable image view
 * per page. A page-change listener keeps the counter text in step with the pager.
 */
package dortaro.parent;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import tjy.meijipin.R;

import utils.kkutils.ImgTool;
import utils.kkutils.parent.KKViewOnclickListener;
import utils.kkutils.ui.bigimage.PinchImageView;

/**
 * Full-screen image viewer: swipe through the images, pinch to zoom, tap to close.
 */
public class BigImageFragment extends ParentFragment {
    ViewPager viewPager_big_image;
    TextView tv_big_image_index;

    List<String> imgs;

    @Override
    public int initContentViewId() {
        return R.layout.big_image;
    }

    /**
     * Opens the viewer on imgs, showing the one at position first.
     */
    public void go(int position, List<String> imgs) {
        addArgument("position", position);
        // Stored as a new ArrayList, so later changes to the caller's list do not change the pages
        // shown.
        addArgument("imgs", new ArrayList<String>(imgs));
        go();
    }

    @Override
    public void initData() {
        // Without arguments the list is empty and the start position is 0.
        imgs = getArgument("imgs", new ArrayList<String>());
        int position = getArgument("position", 0);
        viewPager_big_image.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return imgs.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself as the page's key object, so
                // matching is by identity.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                PinchImageView image = new PinchImageView(container.getContext());
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                ImgTool.loadImage(imgs.get(position), image);
                image.setOnClickListener(new KKViewOnclickListener() {
                    @Override
                    public void onClickKK(View v) {
                        // Finishes the whole hosting activity, since go() opens this screen in an
                        // activity of its own.
                        getActivity().finish();
                    }
                });
                container.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        viewPager_big_image.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        // setCurrentItem does not report a page that is already current, such as position 0,
        // through onPageSelected. The counter is therefore set directly, from the item the pager
        // actually holds.
        viewPager_big_image.setCurrentItem(position);
        showIndex(viewPager_big_image.getCurrentItem());
    }

    /**
     * "2/5" for the second of five images.
     */
    void showIndex(int position) {
        setTextView(tv_big_image_index, (position + 1) + "/" + imgs.size());
    }

    @Override
    public void initListener() {
    }
}
