// Stand-in for the utils.kkutils library (not in the repository); written from the app's callers.
package utils.kkutils.ui.bigimage;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import utils.kkutils.AppTool;
import utils.kkutils.ImgTool;

/** Full-screen viewing of images, paged, each zoomable; a tap closes it. */
public class BigImgTool {

    /** A tap on view shows the images imgUrls full screen, starting at position. */
    public static void bindShowBigImgs(View view, final int position, final List<String> imgUrls) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBigImgs(v.getContext(), position, imgUrls);
            }
        });
    }

    static Dialog showBigImgs(Context context, int position, List<String> imgUrls) {
        Activity activity = AppTool.currActivity;
        if (activity != null && !activity.isFinishing()) {
            context = activity;
        }
        final List<String> urls = imgUrls == null ? new ArrayList<String>() : new ArrayList<>(imgUrls);
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ViewPager viewPager = new ViewPager(context);
        viewPager.setBackgroundColor(Color.BLACK);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                PinchImageView imageView = new PinchImageView(container.getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                ImgTool.loadImage(urls.get(position), imageView);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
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
        viewPager.setCurrentItem(position, false);
        dialog.setContentView(viewPager);
        dialog.show();
        return dialog;
    }
}
