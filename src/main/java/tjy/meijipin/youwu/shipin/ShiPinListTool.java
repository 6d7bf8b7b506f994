/*
 * Binds one entry of a vertical video/image feed: the author avatar, follow button, comment count,
 * like box, caption, the video container or image pager, and the related product or store
 * shortcut. `iniItem` fills an item's static parts when it is bound. `onStartPlay` runs when an
 * entry becomes the playing one: it records that entry in `currMediaBean` and rebinds the product
 * overlay through `bindShangPin`. Like boxes are kept in step through two static weak-reference
 * lists, so liking on one copy of an entry updates every other button showing it. The comment
 * button opens a bottom dialog that pages comments in with load-more.
 */
package tjy.meijipin.youwu.shipin;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import douyin.DouYinController;
import douyin.util.simple.KVideoView;
import douyin.util.simple.VideoBean;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import tjy.meijipin.R;
import tjy.meijipin.denglu.Data_login;
import tjy.meijipin.geren.zhuye.GeRenZhuYeFragment;
import tjy.meijipin.geren.zhuye.GuanZhuTool;
import tjy.meijipin.shangpin.ShangPinXiangQingParentFragment;
import tjy.meijipin.shouye.bianlidian.BianLiDianFragment;
import tjy.meijipin.youwu.Data_content_comment_like;
import tjy.meijipin.youwu.Data_content_list;

import dortaro.common.Common;
import dortaro.parent.ParentFragment;

import utils.kkutils.AppTool;
import utils.kkutils.ImgTool;
import utils.kkutils.common.CommonTool;
import utils.kkutils.common.LayoutInflaterTool;
import utils.kkutils.common.LogTool;
import utils.kkutils.common.StringTool;
import utils.kkutils.common.UiTool;
import utils.kkutils.common.ViewTool;
import utils.kkutils.http.HttpUiCallBack;
import utils.kkutils.parent.KKViewOnclickListener;
import utils.kkutils.ui.KKImageView;
import utils.kkutils.ui.KKSimpleRecycleView;
import utils.kkutils.ui.KKViewPager;
import utils.kkutils.ui.clicp.RoundImageView;
import utils.kkutils.ui.clicp.RoundRelativeLayoutSimple;
import utils.kkutils.ui.dialog.DialogTool;
import utils.kkutils.ui.pullrefresh.KKRefreshLayout;
import utils.kkutils.ui.pullrefresh.PageControl;

/**
 * One instance carries per-feed state: the playing entry, the previously bound item view and the
 * comment row binder. The like registry is static, so it is shared across instances.
 */
public class ShiPinListTool {

    /**
     * Set by `onStartPlay` before `bindShangPin` runs. The delayed product ad compares its own
     * bean against this field, so an ad only appears for the entry still current when the timer
     * fires.
     */
    Data_content_list.DataBean.ListBean.MediaBean currMediaBean;

    /**
     * Each call builds a fresh `PageControl`, view and dialog, so comment paging always starts
     * over from the first page.
     */
    public void showPinLunDialog(final Data_content_list.DataBean.ListBean.MediaBean mediaBean) {
        final PageControl<Data_content_comment_list.DataBean.PagingListBean.ResultListBean> pageControl = new PageControl<>();
        final View view = LayoutInflaterTool.getInflater(3, R.layout.dialog_shipin_pinlun).inflate();
        final Dialog dialog = DialogTool.initBottomDialog(view);
        dialog.show();
        // With adjust-pan the window is shifted rather than resized when the keyboard opens, so
        // the bottom dialog's layout keeps its size.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        UiTool.setTextView(view, R.id.tv_pinglun_title, mediaBean.commnetTotal + "条评论");
        // Stored in the field that rows read when they bind. Opening another dialog replaces it
        // for rows bound afterwards.
        commentListTool = new CommentListTool(view, mediaBean);
        final KKRefreshLayout refreshLayout = view.findViewById(R.id.refreshLayout);
        // Only pulling up is allowed; the first page is requested directly below, and later pages
        // come from the load-more listener.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                initComent(((KKRefreshLayout) refreshLayout), view, mediaBean, pageControl.getNextPageNum(), pageControl);
            }
        });
        // `init()` supplies the first page number, and loading it starts the chain. Each later
        // load-more asks `pageControl` for the next page after the one it last recorded.
        initComent(refreshLayout, view, mediaBean, pageControl.init(), pageControl);
    }

    /**
     * Fetches one page of comments for the entry's id and appends it through `pageControl`. It
     * then resets the list to the full accumulated data, not to the new page alone.
     */
    public void initComent(final KKRefreshLayout refreshLayout, final View view, final Data_content_list.DataBean.ListBean.MediaBean mediaBean, int pageIndex, final PageControl<Data_content_comment_list.DataBean.PagingListBean.ResultListBean> pageControl) {
        Data_content_comment_list.load(pageIndex, pageControl.getPageSize(), mediaBean.id, new HttpUiCallBack<Data_content_comment_list>() {
            @Override
            public void onSuccess(Data_content_comment_list data_content_comment_list) {
                // Runs before the data check, so the load-more spinner stops even when the
                // response is rejected.
                refreshLayout.stopRefresh(pageControl);
                if (data_content_comment_list.isDataOkAndToast()) {
                    // Records the server's current page together with its rows. `getNextPageNum`
                    // and `getAllDatas` derive from this, so skipping it would make the next
                    // load-more repeat the same page.
                    pageControl.setCurrPageNum(data_content_comment_list.data.pagingList.currPage, data_content_comment_list.data.pagingList.resultList);
                    final KKSimpleRecycleView recycleView = view.findViewById(R.id.recycler_view_pinglun);
                    final List<Data_content_comment_list.DataBean.PagingListBean.ResultListBean> allDatas = pageControl.getAllDatas();

                    // The adapter captures this call's `allDatas` list, and each row is looked up
                    // by position in it.
                    recycleView.setData(allDatas, R.layout.shipin_pinlun_item, new KKSimpleRecycleView.KKRecycleAdapter() {
                        @Override
                        public void initData(int position, int layoutId, View itemView) {
                            super.initData(position, layoutId, itemView);
                            Data_content_comment_list.DataBean.PagingListBean.ResultListBean bean = allDatas.get(position);
                            // Row rendering is delegated to the `commentListTool` field as it
                            // stands at bind time.
                            commentListTool.initComentItem(itemView, bean);
                        }
                    });
                }
            }
        });
    }

    /**
     * Every like button ever bound, held weakly so recycled or destroyed views can be collected.
     * Entries whose view is gone are skipped by `refreshDianZhan`.
     */
    static List<WeakReference<CompoundButton>> dianzhan = new ArrayList<>();
    /**
     * Every entry bean registered for like syncing, held weakly. Several beans can describe the
     * same post, for example after a list reload, and they are matched by `tagKey`.
     */
    static List<WeakReference<Data_content_list.DataBean.ListBean.MediaBean>> dianzhanData = new ArrayList<>();

    /**
     * Registers a button and its bean for like syncing and binds them together. The plain tag
     * holds the bean and tag slot 1 holds the key.
     */
    public static void addDianZhan(CompoundButton cb, Data_content_list.DataBean.ListBean.MediaBean mediaBean) {
        String loginUUid = Data_login.getLoginBaseInfo().uuid;
        // The key joins the logged-in user's uuid, the author uuid and the entry id; for example,
        // user "u1", author "a" and id 7 give "u1-a-7". Including the user keeps a like state from
        // matching across accounts.
        String tagKey = loginUUid + "-" + mediaBean.uuid + "-" + mediaBean.id;
        // A bean or button bound before (its key already set) is held already.
        if (StringTool.isEmpty(mediaBean.tagKey)) dianzhanData.add(new WeakReference<>(mediaBean));
        mediaBean.tagKey = tagKey;
        if (ViewTool.getTag(cb, 1) == null) dianzhan.add(new WeakReference<>(cb));
        // A recycled button is rebound to the new bean and key here without being added to the
        // list again.
        cb.setTag(mediaBean);
        ViewTool.setTag(cb, tagKey, 1);
    }

    /**
     * Spreads one entry's like state to every registered copy. Beans are updated first, and
     * buttons then read their count and checked state from their own bound bean, so the two loops
     * must stay in this order.
     */
    public static void refreshDianZhan(Data_content_list.DataBean.ListBean.MediaBean mediaBean, boolean doLike) {
        String loginUUid = Data_login.getLoginBaseInfo().uuid;
        String tagKey = loginUUid + "-" + mediaBean.uuid + "-" + mediaBean.id;
        // Beans are matched by the passed bean's stored `tagKey`, which `addDianZhan` set when it
        // bound that bean.
        for (WeakReference<Data_content_list.DataBean.ListBean.MediaBean> mediaBeanWr : dianzhanData) {
            Data_content_list.DataBean.ListBean.MediaBean copy = mediaBeanWr.get();
            if (null != copy && copy.tagKey.equals(mediaBean.tagKey)) {
                copy.likeTotal = mediaBean.likeTotal;
                copy.doLike = doLike;
            }
        }
        for (final WeakReference<CompoundButton> cbWr : dianzhan) {
            final CompoundButton cb = cbWr.get();
            if (null != cb) {
                Object cbTagKey = ViewTool.getTag(cb, 1);
                // Buttons are matched by the key recomputed for the current login. A button now
                // bound to another entry carries a different key and is left alone.
                if (tagKey.equals(cbTagKey)) {
                    Object cbTag = cb.getTag();
                    if (null != cbTag && cbTag instanceof Data_content_list.DataBean.ListBean.MediaBean) {
                        Data_content_list.DataBean.ListBean.MediaBean cbMediaBean = (Data_content_list.DataBean.ListBean.MediaBean) cbTag;
                        // Values come from the button's own bean, which the first loop has already
                        // synced.
                        cb.setChecked(cbMediaBean.doLike);
                        UiTool.setTextView(cb, cbMediaBean.likeTotal + "");
                    }
                }
            }
        }
    }

    /**
     * Registers the button, shows the bean's current count and state, and sends a like toggle
     * request when the button is clicked.
     */
    public static void initDianZhan(final CompoundButton cb_youwu_dianzhan, final Data_content_list.DataBean.ListBean.MediaBean mediaBean) {
        ShiPinListTool.addDianZhan(cb_youwu_dianzhan, mediaBean);
        UiTool.setTextView(cb_youwu_dianzhan, mediaBean.likeTotal + "");
        cb_youwu_dianzhan.setChecked(mediaBean.doLike);
        // Clicking a `CompoundButton` flips its checked state at once; the server reply below then
        // sets the final state explicitly.
        cb_youwu_dianzhan.setOnClickListener(new KKViewOnclickListener() {
            @Override
            public void onClickKK(View v) {
                Data_content_comment_like.load(0, mediaBean.uuid, mediaBean.id, new HttpUiCallBack<Data_content_comment_like>() {
                    @Override
                    public void onSuccess(Data_content_comment_like data_content_comment_like) {
                        if (data_content_comment_like.isDataOkAndToast()) {
                            // `likeState` is the state after the toggle, so false means the like
                            // was removed.
                            if (!data_content_comment_like.data.likeState) {
                                cb_youwu_dianzhan.setChecked(false);
                                CommonTool.showToast("取消点赞");

                                // Raising a count below 1 to 1 before decrementing keeps the count
                                // from going negative. For example, 0 becomes 1 and then 0, while
                                // 5 becomes 4.
                                if (mediaBean.likeTotal < 1) {
                                    mediaBean.likeTotal = 1;
                                }
                                UiTool.setTextView(cb_youwu_dianzhan, "" + (--mediaBean.likeTotal > 0 ? mediaBean.likeTotal : 0));
                            } else {
                                cb_youwu_dianzhan.setChecked(true);
                                CommonTool.showToast("点赞成功");
                                UiTool.setTextView(cb_youwu_dianzhan, "" + (++mediaBean.likeTotal));
                            }
                            // Copies the new count and state to every other bean and button
                            // registered under the same key.
                            refreshDianZhan(mediaBean, data_content_comment_like.data.likeState);
                        }
                    }
                });
            }
        });
    }

    /**
     * The item view last passed to `bindShangPin`. Its ad panel is hidden when another item
     * becomes current, so at most one delayed ad stays on screen.
     */
    View itemViewPre;

    /**
     * Shows the product or store linked to an entry. All three entry points start hidden and are
     * revealed depending on the relation type and the media kind.
     */
    public void bindShangPin(final View itemViewShipin, final Data_content_list.DataBean.ListBean.MediaBean mediaBean) {

        if (itemViewPre != null) {
            try {
                itemViewPre.findViewById(R.id.vg_shangpin_guanggao).setVisibility(View.GONE);
            } catch (Exception e) {
                LogTool.ex(e);
            }
        }

        final TextView tv_shipin_tongkuan = itemViewShipin.findViewById(R.id.tv_shipin_tongkuan);
        final View round_tupian_shangpin = itemViewShipin.findViewById(R.id.round_tupian_shangpin);
        final View vg_shangpin_guanggao = itemViewShipin.findViewById(R.id.vg_shangpin_guanggao);

        // Views are recycled, so every entry point is hidden first; otherwise a previous entry's
        // shortcut could show on an entry without relations.
        tv_shipin_tongkuan.setVisibility(View.GONE);
        round_tupian_shangpin.setVisibility(View.GONE);
        vg_shangpin_guanggao.setVisibility(View.GONE);


        UiTool.setTextView(itemViewShipin, R.id.tv_shipin_tongkuan, "视频中同款 " + mediaBean.relationName);

        UiTool.setTextView(itemViewShipin, R.id.tv_tongkuan_shangpin_name, mediaBean.relationName);
        ParentFragment.loadImage(itemViewShipin, R.id.imgv_tongkuan_small, mediaBean.relationImage);
        ParentFragment.loadImage(itemViewShipin, R.id.imgv_tongkuan_dialog, mediaBean.relationImage);

        UiTool.setTextView(itemViewShipin, R.id.tv_tongkuan_price_small, Common.getPrice2(mediaBean.relationPrice));
        UiTool.setTextView(itemViewShipin, R.id.tv_tongkuan_price_dialog, Common.getPrice2(mediaBean.relationPrice));

        // All three entry points open the same product detail. A store relation below rebinds the
        // text button.
        ParentFragment.bindFragmentBtn(tv_shipin_tongkuan, ShangPinXiangQingParentFragment.byData(mediaBean.getRelationSerialAndUUId()));
        ParentFragment.bindFragmentBtn(round_tupian_shangpin, ShangPinXiangQingParentFragment.byData(mediaBean.getRelationSerialAndUUId()));
        ParentFragment.bindFragmentBtn(vg_shangpin_guanggao, ShangPinXiangQingParentFragment.byData(mediaBean.getRelationSerialAndUUId()));
        itemViewShipin.findViewById(R.id.btn_close_shangpin_guanggao).setOnClickListener(new KKViewOnclickListener() {
            @Override
            public void onClickKK(View v) {
                vg_shangpin_guanggao.setVisibility(View.GONE);
            }
        });
        // Goods relation. Video entries get a delayed ad panel, and image entries show the small
        // product card at once.
        if (mediaBean.hasRelationGoods()) {
            UiTool.setCompoundDrawables(AppTool.currActivity, tv_shipin_tongkuan, R.drawable.video_icon_cart, 0, 0, 0);
            tv_shipin_tongkuan.setVisibility(View.VISIBLE);
            if (mediaBean.isShiPin()) {
                // show the ad after a delay, only if this item is still the one playing
                vg_shangpin_guanggao.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (mediaBean.equals(currMediaBean)) {
                                vg_shangpin_guanggao.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                            LogTool.ex(e);
                        }
                    }
                }, 5000);
            } else {
                round_tupian_shangpin.setVisibility(View.VISIBLE);
            }

        }
        // Checked after goods, so when both relations are set, the store icon, name-only text and
        // store link replace the product ones on the text button.
        if (mediaBean.hasRelationStore()) {
            UiTool.setCompoundDrawables(AppTool.currActivity, tv_shipin_tongkuan, R.drawable.fabu_icon_shop_huangse, 0, 0, 0);
            tv_shipin_tongkuan.setVisibility(View.VISIBLE);
            UiTool.setTextView(itemViewShipin, R.id.tv_shipin_tongkuan, mediaBean.relationName);
            ParentFragment.bindFragmentBtn(tv_shipin_tongkuan, BianLiDianFragment.byData(mediaBean.relationSerial));
        }


        // Remembered so the next call can hide this item's ad panel.
        itemViewPre = itemViewShipin;
    }

    /**
     * Called when the entry at `currIndex` starts playing. Each `VideoBean`'s data must be a
     * `MediaBean`, and the controller a `DouYinController`, or the casts fail.
     */
    public void onStartPlay(KVideoView mLayout, List<VideoBean> videoBeans, int currIndex) {
        // Cleared first so a page counter from an image entry does not stay on a video entry.
        UiTool.setTextView(mLayout.getRootView(), R.id.tv_title, "");
        if (null != videoBeans) {
            VideoBean data = videoBeans.get(currIndex);
            DouYinController controller = (DouYinController) mLayout.getController();

            Data_content_list.DataBean.ListBean.MediaBean mediaBean = (Data_content_list.DataBean.ListBean.MediaBean) data.getData();
            // Set before `bindShangPin` so the ad timer it schedules compares against this entry.
            currMediaBean = mediaBean;
            bindShangPin(controller.getView(), mediaBean);
            if (!currMediaBean.isShiPin()) {
                // Image entries open on their first picture; for example, three images show "1/3".
                // The pager listener updates this as pages change.
                String title = "1/" + currMediaBean.medias.size();
                UiTool.setTextView(mLayout.getRootView(), R.id.tv_title, title);
            }
        }
    }

    /**
     * Fills a recycled feed item from one entry. Every visibility that differs between videos and
     * images is reset here, so a view reused from the other kind shows correctly.
     */
    public void iniItem(final View itemView, final Data_content_list.DataBean.ListBean.MediaBean mediaBean) {
        RoundRelativeLayoutSimple roundRelativeLayoutSimple = itemView.findViewById(R.id.round_shipin_touxiang_parent);
        roundRelativeLayoutSimple.roundViewTool.mRoundAsCircle = true;
        GeRenZhuYeFragment.bindUser(mediaBean.uuid, roundRelativeLayoutSimple);
        RoundImageView rimgv = itemView.findViewById(R.id.round_shipin_touxiang);
        rimgv.roundViewTool.mRoundAsCircle = true;
        ParentFragment.loadImage(rimgv, mediaBean.headImage);

        final CompoundButton btn_shipin_jiaguanzhu = itemView.findViewById(R.id.btn_shipin_jiaguanzhu);
        // `INVISIBLE` rather than `GONE` keeps the button's space, so the layout does not shift
        // once the user follows.
        if (mediaBean.doFocus) {
            btn_shipin_jiaguanzhu.setVisibility(View.INVISIBLE);
        } else {
            btn_shipin_jiaguanzhu.setVisibility(View.VISIBLE);
            // Only shown while not yet followed. The listener hides the button after a successful
            // follow, and unfollowing here does not bring it back.
            GuanZhuTool.initGuanZhu(mediaBean.uuid, btn_shipin_jiaguanzhu, mediaBean.doFocus, false, new GuanZhuTool.OnGuanZhuChangeListener() {
                @Override
                public void onChange(boolean isCheck) {
                    if (isCheck) {
                        btn_shipin_jiaguanzhu.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }


        // The comment count is set when the item binds. The dialog title reads the same field when
        // it opens.
        final TextView btn_shipin_pinglun = itemView.findViewById(R.id.btn_shipin_pinglun);
        UiTool.setTextView(btn_shipin_pinglun, mediaBean.commnetTotal + "");

        btn_shipin_pinglun.setOnClickListener(new KKViewOnclickListener() {
            @Override
            public void onClickKK(View v) {
                showPinLunDialog(mediaBean);
            }
        });

        final CompoundButton cb_shipin_dianzan = itemView.findViewById(R.id.cb_shipin_dianzan);
        initDianZhan(cb_shipin_dianzan, mediaBean);

        UiTool.setTextView(itemView, R.id.tv_shipin_nickname, "@" + mediaBean.nickName);
        UiTool.setTextView(itemView, R.id.tv_shipin_text, mediaBean.getTextShort());

        // Image posts get a "see more" suffix on the caption, and tapping the caption opens the
        // text-and-image detail page.
        if (mediaBean.isTuPian()) {
            UiTool.setTextView(itemView, R.id.tv_shipin_text, mediaBean.getTextShort() + "  查看更多>>");
            itemView.findViewById(R.id.tv_shipin_text).setOnClickListener(new KKViewOnclickListener() {
                @Override
                public void onClickKK(View v) {
                    ShiPinTuWenXiangQingFragment.byData(mediaBean).go();
                }
            });
        }

        View container = itemView.findViewById(R.id.container);

        final KKViewPager viewPager = itemView.findViewById(R.id.viewPager_shipin_tupian);
        View round_tupian_shangpin = itemView.findViewById(R.id.round_tupian_shangpin);
        // Both media areas start hidden, and the one matching the entry's kind is then shown.
        container.setVisibility(View.INVISIBLE);
        viewPager.setVisibility(View.INVISIBLE);
        round_tupian_shangpin.setVisibility(View.GONE);
        if (mediaBean.isShiPin()) {
            container.setVisibility(View.VISIBLE);
        }
        // The card's corners are set to 3 dp here.
        if (mediaBean.isTuPian()) {
            viewPager.setVisibility(View.VISIBLE);
            round_tupian_shangpin.setVisibility(View.VISIBLE);
            ((RoundRelativeLayoutSimple) round_tupian_shangpin).roundViewTool.setRoundCornerDp(3);


            final List<String> imgUrls = mediaBean.medias;

            // A new adapter is created on every bind, so the pager always reflects this entry's
            // `medias` list.
            viewPager.setAdapter(new PagerAdapter() {

                @Override
                public int getCount() {
                    return imgUrls.size();
                }

                @Override
                public Object instantiateItem(ViewGroup container, int position) {

                    // Pages are built on demand and added to the pager container. The returned
                    // view is itself the page key that `isViewFromObject` compares against.
                    ImageView photoView = new KKImageView(container.getContext());
                    photoView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);//设置图片填充ImageView布局
                    photoView.setAdjustViewBounds(true);
                    container.addView(photoView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    ImgTool.loadImage(imgUrls.get(position), photoView);

                    return photoView;

                }

                // Removal is wrapped because failures here are only logged, leaving the pager
                // working.
                @Override
                public void destroyItem(ViewGroup container, int position, Object object) {
                    try {
                        container.removeView(((View) object));
                    } catch (Exception e) {
                        LogTool.ex(e);
                    }
                }

                @Override
                public boolean isViewFromObject(View view, Object o) {
                    return view == o;
                }
            });
            // Drops the listener of the bean this recycled pager showed before.
            viewPager.clearOnPageChangeListeners();
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // The pager position is zero-based, so the second of four pictures, at
                    // position 1, shows "2/4" in the shared title view.
                    String title = position + 1 + "/" + imgUrls.size();
                    UiTool.setTextView(itemView.getRootView(), R.id.tv_title, title);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

        }

    }

    /**
     * Created by `showPinLunDialog` and null until a comment dialog has first been opened.
     */
    CommentListTool commentListTool;
}
