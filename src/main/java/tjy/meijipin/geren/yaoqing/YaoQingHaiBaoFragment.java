/*
 * Poster pager with one page per image URL passed in arguments. Each page shows the image, the
 * logged-in phone, and a QR code of the invite link. Selecting a page loads that image at 10x10 as
 * the screen background. Save and share find the current page's view by its position tag and
 * export the poster area.
 */
package tjy.meijipin.geren.yaoqing;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.ArrayList;

import tjy.meijipin.R;
import tjy.meijipin.denglu.Data_login;

import dortaro.common.Common;
import dortaro.parent.ParentFragment;

import utils.kkutils.ImgTool;
import utils.kkutils.common.CommonTool;
import utils.kkutils.common.ImgLocalTool;
import utils.kkutils.common.LayoutInflaterTool;
import utils.kkutils.common.LogTool;
import utils.kkutils.common.QrCodeTool;
import utils.kkutils.common.ShareTool;
import utils.kkutils.common.UiTool;
import utils.kkutils.img.implement.glide.ImgToolGlide;
import utils.kkutils.parent.KKViewOnclickListener;
import utils.kkutils.ui.clicp.RoundLinearLayoutSimple;
import utils.kkutils.ui.viewpager.DongHuaBianDa;

public class YaoQingHaiBaoFragment extends ParentFragment {

    ViewPager viewPager;
    View btn_baocun;
    View btn_fenxiang;
    /**
     * Read from arguments in initData and never null after it, because it falls back to an empty
     * list.
     */
    ArrayList<String> redAdsImg;

    @Override
    public void initData() {
        redAdsImg = getArgument("redAdsImg", new ArrayList<String>());
        titleTool.setTitle("邀请");
        Common.setStatusBarAlpha(getActivity());
        initView();
    }


    /**
     * Out-of-range positions return early; with an empty list, the loadBg(0) in initView does
     * nothing.
     */
    public void loadBg(int pos) {
        if (pos >= redAdsImg.size()) {
            return;
        }
        // The background only needs a 10x10 image. It is requested at that size from
        // convertByAliYun and decoded at that size.
        int w = 10;
        int h = 10;
        String url = redAdsImg.get(pos);
        url = "" + ImgTool.convertByAliYun(
                url,
                w, h);
        new ImgToolGlide().initBuilder(getActivity(), url, null, w, h).into(new CustomTarget<Object>(w, h) {
            @Override
            public void onResourceReady(@NonNull Object resource, @Nullable Transition<? super Object> transition) {
                // Only Drawable results of the page still selected are applied. Any other
                // resource type, or a late result of a page swiped past, leaves the background
                // unchanged.
                if (resource instanceof Drawable && pos == viewPager.getCurrentItem()) {
                    parent.setBackground((Drawable) resource);
                }

            }

            // Nothing is reset here, so a cleared load keeps the last applied background.
            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {

            }
        });
    }

    /**
     * One QR bitmap is built from the static link and shared by every page; if the invite screen
     * has not loaded, it encodes an empty link.
     */
    public void initView() {
        final Bitmap bitmap = QrCodeTool.initQrCode(YaoQingFragment.yaoqing_lianjie);
        // Width is the window width less 70dp; for example, a 1080px window at density 3 gives
        // 1080 - 210 = 870px.
        UiTool.setWH(viewPager, CommonTool.getWindowSize().x - CommonTool.dip2px(70f), 0);
        // Keeps up to five pages on each side of the current one alive, so tags stay findable and
        // views are rebuilt less often.
        viewPager.setOffscreenPageLimit(5);
        viewPager.setPageTransformer(true, new DongHuaBianDa());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Every selection starts a new background load; stale results are dropped by the
                // position check in loadBg.
                loadBg(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return redAdsImg.size();
            }

            @Override
            public Object instantiateItem(ViewGroup viewGroup, int pos) {
                // A fresh view is inflated per page, and destroyItem removes it later.
                View itemView = LayoutInflaterTool.getInflater(2, R.layout.yaoqing_haibao_item_new_image).inflate();

                RoundLinearLayoutSimple vg_haibao_item = itemView.findViewById(R.id.vg_haibao_item);
                vg_haibao_item.roundViewTool.setRoundCornerDp(3);
                String imgurl = redAdsImg.get(pos);
                loadImage(itemView, R.id.imgv_yaoqing, imgurl);
                setTextView(itemView, R.id.tv_yaoqing_name, Data_login.getLoginBaseInfo().phone + "邀您加入");
                ImageView imgv_share_erweima = itemView.findViewById(R.id.imgv_share_erweima);
                imgv_share_erweima.setImageBitmap(bitmap);

                // The page's position is its tag, which save and share look it up by.
                itemView.setTag(pos);
                viewGroup.addView(itemView);
                return itemView;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
                // instantiateItem returns the view itself as the page key, so identity is the
                // match.
                return view == o;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                try {
                    container.removeView((View) object);
                } catch (Exception e) {
                    LogTool.ex(e);
                }
            }
        });
        // Selecting the item that is already current does not call onPageSelected, so the first
        // background is loaded directly after it.
        viewPager.setCurrentItem(0);
        loadBg(0);
    }

    @Override
    public void initListener() {
        btn_fenxiang.setOnClickListener(new KKViewOnclickListener() {
            @Override
            public void onClickKK(View v) {
                // Takes the page of the current item by its position tag; the pager's child order
                // changes as pages are destroyed and made again.
                View item_view = viewPager.findViewWithTag(viewPager.getCurrentItem());
                // Only the rounded poster area is shared, not the whole page.
                View haibao_item = item_view.findViewById(R.id.vg_haibao_item);
                ShareTool.shareView(getActivity(), "分享", "share.png", haibao_item);
            }
        });
        btn_baocun.setOnClickListener(new KKViewOnclickListener() {
            @Override
            public void onClickKK(View v) {
                View item_view = viewPager.findViewWithTag(viewPager.getCurrentItem());
                View haibao_item = item_view.findViewById(R.id.vg_haibao_item);
                // The drawing cache must be enabled before getDrawingCache to get a bitmap of the
                // poster area.
                haibao_item.setDrawingCacheEnabled(true);
                // The file name joins "386", the user's uuid, "share" and the page index; for
                // example, uuid 42 on page 1 gives 38642share1.png.
                ImgLocalTool.saveBmp2Gallery(haibao_item.getDrawingCache(), "386" + Data_login.getLoginBaseInfo().uuid + "share" + viewPager.getCurrentItem() + ".png");
                CommonTool.showToast("保存成功");
            }
        });
    }

    /**
     * Puts the list in the Bundle under "redAdsImg", the key initData reads back.
     */
    public static ParentFragment byData(ArrayList<String> redAdsImg) {
        ParentFragment fragment = new YaoQingHaiBaoFragment();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("redAdsImg", redAdsImg);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int initContentViewId() {
        return R.layout.yaoqing_haibao;
    }
}
