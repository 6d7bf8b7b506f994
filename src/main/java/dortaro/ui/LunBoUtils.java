/*
 * Builds an image carousel on a ViewPager, with a row of indicator dots and an optional timed
 * auto-advance. The View-based overloads look up the pager and the dot container and forward to
 * the main initAds, which renders each data item as an image or, for URLs ending in "mp4", a video
 * page. Non-scalable carousels loop by exposing maxCount virtual pages, starting in the middle and
 * mapping each page back to a data index. The data JSON is kept in the pager's tag and the timer
 * task under a separate tag key, so repeated calls with the same data do nothing and only one
 * timer runs per pager.
 */
package dortaro.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dueeeke.videocontroller.StandardVideoController;
import com.dueeeke.videoplayer.player.VideoView;

import java.util.ArrayList;
import java.util.List;

import utils.kkutils.ImgTool;
import utils.kkutils.JsonTool;
import utils.kkutils.common.CommonTool;
import utils.kkutils.common.LayoutInflaterTool;
import utils.kkutils.common.LogTool;
import utils.kkutils.common.ViewTool;
import utils.kkutils.parent.KKViewOnclickListener;
import utils.kkutils.ui.KKImageView;
import utils.kkutils.ui.bigimage.PinchImageView;
import utils.kkutils.ui.lunbo.LunBoTool;

public class LunBoUtils {
    //为无线滑动，最大计数
    public static final int maxCount = 3000;
    /**
     * Tag key under which the running auto-scroll Runnable is stored on the pager; the task checks
     * it on every tick.
     */
    static final int key = ViewTool.initKey();
    //初始进入位置，1500
    public static final int beginPosition = maxCount / 2;

    /**
     * 初始化列表
     *
     * @param view
     * @param viewPagerId，容器，参考：vg_viewpager_fragment_wash_apply
     * @param vgViewpagerBtn，参考：vg_viewpager_btn_fragment_wash_apply
     * @param vg_dot_layout_resID，参考：R.layout.item_dot_lunbo
     * @param cbBtn_resID，参考：R.id.cbBtn
     * @param lunBoTime，小于0，不轮播
     * @param datas
     */
    public static void initAds(View view, int viewPagerId, int vgViewpagerBtn, int vg_dot_layout_resID, int cbBtn_resID,
                               int lunBoTime,
                               List<LunBoTool.LunBoData> datas) {
        // Any failure, such as a missing or wrongly typed view id, is logged rather than thrown.
        try {
            initAds((ViewPager) view.findViewById(viewPagerId), (LinearLayout) view.findViewById(vgViewpagerBtn),
                    vg_dot_layout_resID, cbBtn_resID, lunBoTime, datas, false);
        } catch (Exception e) {
            LogTool.ex(e);
        }
    }

    /**
     * 初始化可缩放的大图列表，不自动轮播
     */
    public static void initAdsBigImage(View view, int viewPagerId, int vgViewpagerBtn, int vg_dot_layout_resID, int cbBtn_resID,
                                       int lunBoTime,
                                       List<LunBoTool.LunBoData> datas) {
        // Passes 0 as the interval so the auto-scroll block is skipped, and true so pages use
        // pinch-zoom images without looping.
        try {
            initAds((ViewPager) view.findViewById(viewPagerId), (LinearLayout) view.findViewById(vgViewpagerBtn),
                    vg_dot_layout_resID, cbBtn_resID, 0, datas, true);
        } catch (Exception e) {
            LogTool.ex(e);
        }
    }

    /**
     * 绑定轮播图，并且自动滚动
     *
     * @param viewPager       轮播容器
     * @param vg_viewpager_btn 指示器容器
     * @param vg_dot_layout_resID 指示器view 资源
     * @param cbBtn_resID        指示器view 的按钮资源
     * @param lunBoTime       间隔
     * @param datas           数据
     */
    public static void initAds(ViewPager viewPager, LinearLayout vg_viewpager_btn, int vg_dot_layout_resID, int cbBtn_resID,
                               int lunBoTime,
                               List<LunBoTool.LunBoData> datas, boolean imageCanScale) {
        try {
            // A null or empty list becomes a single placeholder item with an empty URL, so the
            // pager still shows one page. When an empty list is passed, the placeholder is added
            // to the caller's own list.
            if (datas == null) {
                datas = new ArrayList<>();
            }
            if (datas.size() < 1) {
                datas.add(new LunBoTool.LunBoData("", null));
            }
            // Keeps up to 8 pages on each side of the current one alive instead of destroying and
            // rebuilding them while swiping.
            viewPager.setOffscreenPageLimit(8);

            String tag = JsonTool.toJsonStr(datas);
            // Prefixing with "" turns a missing tag into the string "null", so the first call
            // never matches. Identical data serialises to the same JSON and returns early, leaving
            // the adapter, dots and timer untouched.
            if (("" + viewPager.getTag()).equals(tag)) {
                return;
            }
            viewPager.setTag(tag);
            // Dots from an earlier call are removed first. They are then inflated only for two or
            // more items, so a single page shows no indicator.
            vg_viewpager_btn.removeAllViews();
            if (datas.size() > 1) {
                // 指示器
                for (int i = 0; i < datas.size(); i++) {

                    View dot = LayoutInflaterTool.getInflater(20, vg_dot_layout_resID).inflate();
                    vg_viewpager_btn.addView(dot);
                }
            }
            final List<LunBoTool.LunBoData> datasList = datas;


            PagerAdapter adAdapter =
                    new PagerAdapter() {

                        // 销毁position位置的界面
                        @Override
                        public void destroyItem(ViewGroup container, int position, Object object) {
                            try {
                                container.removeView((View) object);
                            } catch (Exception e) {
                                LogTool.ex(e);
                            }
                        }


                        // 获取当前窗体界面数
                        @Override
                        public int getCount() {
                            // For a single item the count is 1, so nothing can be swiped. With
                            // several items, scalable mode exposes the real count, and looping
                            // mode exposes 3000 pages even for, say, 3 items.
                            if (datasList == null) {
                                return 0;
                                //为1时不滑动
                            } else if (datasList.size() == 1) {
                                return 1;
                            } else if (imageCanScale) {
                                return datasList.size();
                            } else {
                                return maxCount;
                            }
                        }

                        // 初始化position位置的界面
                        @Override
                        public Object instantiateItem(ViewGroup container, int position) {
                            if (!imageCanScale) {
                                // In looping mode the virtual page index, which runs up to 2999,
                                // is turned into a data index from the list size and beginPosition
                                // before the list is read.
                                position = CommonTool.loopPosition(datasList.size(), beginPosition, position);
                            }
                            final LunBoTool.LunBoData lunBoData = datasList.get(position);
                            ImageView image = new KKImageView(container.getContext());
                            if (imageCanScale) {
                                // The KKImageView just built is replaced, so scalable carousels
                                // get pinch-to-zoom pages.
                                image = new PinchImageView(container.getContext());
                            }
                            image.setScaleType(ImageView.ScaleType.CENTER_CROP);


                            ImgTool.loadImage(datasList.get(position).imageUrl, image);
                            //点击事件
                            if (lunBoData.lunBoClickListener != null) {
                                image.setOnClickListener(new KKViewOnclickListener() {
                                    @Override
                                    public void onClickKK(View v) {
                                        // Checks the listener again at click time, since the data
                                        // object is shared and is read only when the click
                                        // happens.
                                        if (lunBoData.lunBoClickListener != null) {
                                            lunBoData.lunBoClickListener.onClickLunBo(v, lunBoData);
                                        }
                                    }
                                });
                            }
                            // The "" prefix makes a null URL read as "null", so it falls through
                            // to the image branch instead of throwing. A URL ending in "mp4" gets
                            // a video page with a standard controller, and the image built above
                            // is never added.
                            if (("" + lunBoData.imageUrl).endsWith("mp4")) {
                                final VideoView videoView = new MyVideoView(container.getContext());
                                StandardVideoController controller = new StandardVideoController(container.getContext());
                                videoView.setVideoController(controller);
                                // 设置视频的URL
                                videoView.setUrl("" + lunBoData.imageUrl);
                                // 把每一个页面View添加到ViewPager容器中
                                container.addView(videoView);
                                // The page view itself is returned as the adapter's key, which is
                                // why isViewFromObject compares by identity and destroyItem can
                                // cast it straight back to a View.
                                return videoView;
                            } else {
                                container.addView(image);
                                return image;
                            }
                        }

                        // 判断instantiateItem(ViewGroup, int)函数所返回来的Key与一个页面视图是否是 原先的那个
                        @Override
                        public boolean isViewFromObject(View view, Object object) {
                            return view == object;
                        }
                    };


            viewPager.setAdapter(adAdapter);

            // 自动轮播

            if (lunBoTime > 0) {
                if (datas.size() > 1) {
                    // When a task is already stored under the key, no new one is posted and the
                    // existing task keeps ticking.
                    if (ViewTool.getTag(viewPager, key) != null) {
                        // 已有定时任务，不会再添加
                    } else {

                        Runnable task = new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Stops the loop once the pager is detached, or once another
                                    // task has replaced this one under the key. A detached pager's
                                    // key is cleared, so the next initAds posts a new task.
                                    if (!viewPager.isAttachedToWindow() || !this.equals(ViewTool.getTag(viewPager, key))) {
                                        // Clears the tag only when it still holds this task, so a
                                        // newer task's entry is never erased.
                                        if (this.equals(ViewTool.getTag(viewPager, key))) {
                                            ViewTool.setTag(viewPager, null, key);
                                        }
                                        return;
                                    }
                                    // While the pager is hidden, no page change happens, but the
                                    // task still reschedules itself below, so scrolling resumes
                                    // once the pager is visible again.
                                    if (viewPager.isShown()) {
                                        int count = adAdapter.getCount();
                                        int next = viewPager.getCurrentItem() + 1;
                                        // Wraps to page 0 at the adapter count. In looping mode,
                                        // starting at 1500, that takes 1499 ticks to reach page
                                        // 2999.
                                        if (next >= count)
                                            next = 0;
                                        viewPager.setCurrentItem(next);
                                    }
                                    // Re-posting itself after each tick keeps a single Runnable
                                    // running as a loop until the detach check above stops it.
                                    viewPager.postDelayed(this, lunBoTime);
                                } catch (Exception e) {
                                    LogTool.ex(e);
                                }
                            }
                        };
                        // The task is stored before it is posted, so its first run finds itself
                        // under the key and does not stop at once.
                        ViewTool.setTag(viewPager, task, key);
                        viewPager.postDelayed(task, lunBoTime);
                    }
                }
            }

            // Drops the listener of an earlier call, which holds the earlier data.
            viewPager.clearOnPageChangeListeners();
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                // 当页面滚动了的时候会执行这个方法
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                // 当页面被选中了会调用这个方法
                @Override
                public void onPageSelected(int position) {
                    try {
                        // Maps the selected virtual page to a data index the same way
                        // instantiateItem does, so dot i lights up exactly when item i is showing.
                        if (!imageCanScale) {
                            position = CommonTool.loopPosition(datasList.size(), beginPosition, position);
                        }
                        for (int i = 0; i < vg_viewpager_btn.getChildCount(); i++) {
                            // Each inflated dot must contain a CompoundButton with the given id.
                            // If one is missing, the exception is caught below and logged.
                            CompoundButton item = vg_viewpager_btn.getChildAt(i).findViewById(cbBtn_resID);
                            if (position == i) {
                                item.setChecked(true);
                            } else {
                                item.setChecked(false);
                            }
                        }
                    } catch (Exception e) {
                        LogTool.ex(e);
                    }
                }

                // 当页面状态发生改变的时候会做响应的处理
                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
            // Jumps without animation, so no intermediate pages are built. Scalable mode starts on
            // the first real item.
            viewPager.setCurrentItem(imageCanScale ? 0 : beginPosition, false);

        } catch (Exception e) {
            // Any failure during setup is logged, and the pager is left as far as setup got.
            LogTool.ex(e);
        }
    }
}
