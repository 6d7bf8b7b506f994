/*
 * Shows one product's comments as a paged pull-to-refresh list, filtered by the checked rating
 * button. The serial and the title flag come from the arguments that byData sets. Each load sends
 * the checked button's tag, the serial and the page to Data_goods_commentList.load. On success the
 * rows are merged into pageControl, the whole list is rebound, and the button labels get the
 * counts from statMap. initPingLunListItem is static so the product details tab can draw its
 * comment preview with the same item layout.
 */
package tjy.meijipin.shangpin;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.List;

import tjy.meijipin.R;
import tjy.meijipin.geren.GeRenFragment;
import tjy.meijipin.youwu.shipin.KKVideoPlayer;

import dortaro.parent.ParentFragment;

import utils.kkutils.common.UiTool;
import utils.kkutils.http.HttpUiCallBack;
import utils.kkutils.parent.KKViewOnclickListener;
import utils.kkutils.ui.KKRatingBar;
import utils.kkutils.ui.KKSimpleRecycleView;
import utils.kkutils.ui.bigimage.BigImgTool;
import utils.kkutils.ui.pullrefresh.KKRefreshLayout;
import utils.kkutils.ui.pullrefresh.PageControl;

public class ShangPinXiangPingLunFragment extends ParentFragment {
    KKRefreshLayout KK_refresh;
    RadioGroup cb_pingjia_group;
    CompoundButton cb_pingjia_quanbu;
    CompoundButton cb_pingjia_haoping;
    CompoundButton cb_pingjia_zhongping;
    CompoundButton cb_pingjia_chaping;
    KKSimpleRecycleView recycleView;
    String serial;
    /**
     * Holds the page position and the rows gathered across loads; the list is always rebuilt from
     * getAllDatas, never from one page alone.
     */
    PageControl<Data_goods_commentList.DataBean.CommentsBean.Comments> pageControl = new PageControl<>();
    boolean showTitle = true;

    @Override
    public int initContentViewId() {
        return R.layout.shangpin_xiangqing_pinglun;
    }

    @Override
    public void initData() {
        // Concatenating with "" turns whatever the argument holds into a String before it is sent
        // with each load.
        serial = "" + getArgument("serial", "");
        // Falls back to the field's initial true when no flag was passed.
        showTitle = (boolean) getArgument("showTitle", showTitle);
        titleTool.setTitle("评价");
        // The details pager creates this fragment with showTitle false, so inside the pager its
        // own title bar is hidden.
        if (!showTitle) {
            titleTool.hideTitle(false);
        }
        // Any change of filter calls autoRefresh, so rows are reloaded through loadPageData with
        // the new tag.
        cb_pingjia_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                KK_refresh.autoRefresh();
            }
        });
        // Tags 0 to 3 match the labels written in initTitle (all, positive, medium, negative) and
        // are the filter value sent to the server.
        cb_pingjia_quanbu.setTag(0);
        cb_pingjia_haoping.setTag(1);
        cb_pingjia_zhongping.setTag(2);
        cb_pingjia_chaping.setTag(3);
        KK_refresh.bindLoadDataAndRefresh(pageControl, new KKRefreshLayout.LoadListDataInterface() {
            @Override
            public void loadPageData(int pageNum) {
                // The filter is read at load time by finding the checked button in the root view
                // and taking its tag.
                Data_goods_commentList.load(parent.findViewById(cb_pingjia_group.getCheckedRadioButtonId()).getTag(), serial, pageNum, pageControl.getPageSize(), new HttpUiCallBack<Data_goods_commentList>() {
                    @Override
                    public void onSuccess(Data_goods_commentList returnObj) {
                        // Refreshing is stopped before the result is checked, so the spinner also
                        // ends when the server reports an error.
                        KK_refresh.stopRefresh(pageControl);
                        if (returnObj.isDataOkAndToast()) {
                            // The server's currPage, not the requested pageNum, tells pageControl
                            // where these rows belong.
                            pageControl.setCurrPageNum(returnObj.data.comments.currPage, returnObj.data.comments.resultList);
                            initList(pageControl.getAllDatas());
                            initTitle(returnObj);
                        }
                    }
                });
            }
        });
    }

    /**
     * Each label is a name and a count on two lines; a total of 12 gives the all button the text
     * 全部评价, a line break, then 12.
     */
    public void initTitle(Data_goods_commentList returnObj) {
        setTextView(cb_pingjia_quanbu, "全部评价\n" + returnObj.data.statMap.total);
        setTextView(cb_pingjia_haoping, "好评\n" + returnObj.data.statMap.praise);
        setTextView(cb_pingjia_zhongping, "中评\n" + returnObj.data.statMap.medium);
        setTextView(cb_pingjia_chaping, "差评\n" + returnObj.data.statMap.negative);
    }

    /**
     * The adapter reads allDatas by position, so the list passed here must stay the one
     * pageControl keeps.
     */
    public void initList(List<Data_goods_commentList.DataBean.CommentsBean.Comments> allDatas) {
        recycleView.setData(allDatas, R.layout.shangpin_xiangqing_baokuan_pingjia_item, new KKSimpleRecycleView.KKRecycleAdapter() {
            @Override
            public void initData(int position, int viewType, View item) {
                super.initData(position, viewType, item);
                initPingLunListItem(item, allDatas.get(position));
            }
        });
    }

    /**
     * Fills one comment row: read-only stars from grade, member level icon and nickname, text,
     * avatar, and a grid of attached media.
     */
    public static void initPingLunListItem(View item, Data_goods_commentList.DataBean.CommentsBean.Comments comments) {
        //1.初始化评分
        KKRatingBar rating_pinglun = item.findViewById(R.id.rating_pinglun);
        rating_pinglun.setResStarDrawableId(R.drawable.details_icon_star);
        rating_pinglun.setResStarDrawableIdEmpty(R.drawable.details_icon_star_empty);
        rating_pinglun.setRating(comments.grade);
        // Disables user input so the stars only display the grade.
        rating_pinglun.setCanControl(false);
        //2.初始化等级
        ImageView imgv_huiyuan_dengji = item.findViewById(R.id.imgv_huiyuan_dengji);
        GeRenFragment.initDengJi(comments.baseGrade, imgv_huiyuan_dengji);
        UiTool.setTextView(item, R.id.tv_huiyuan_dengji, comments.baseNickname);
        //3。评论内容
        UiTool.setTextView(item, R.id.tv_pinglun_content, comments.contentText);
        //4.头像
        loadImage(item, R.id.imgv_pinglun_touxiang, comments.headImg);
        //5.评论图片
        KKSimpleRecycleView recyclerView = item.findViewById(R.id.recycler_view);
        // Media are laid out four per row.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        // 0 is passed as the empty-view resource for comments that have no media.
        recyclerView.setEmptyResId(0);
        recyclerView.setData(comments.contentMedia, R.layout.shangpin_xiangqing_baokuan_pingjia_item_imgitem, new KKSimpleRecycleView.KKRecycleAdapter() {
            @Override
            public void initData(final int position, int viewType, View vgItem) {
                super.initData(position, viewType, vgItem);
                View imgv_bofang = vgItem.findViewById(R.id.imgv_bofang);
                String src = comments.contentMedia.get(position);
                // The check is case-sensitive: only names ending in ".mp4" get the play icon and
                // open KKVideoPlayer; anything else is treated as an image.
                if (src.endsWith(".mp4")) {
                    imgv_bofang.setVisibility(View.VISIBLE);
                    loadImage(vgItem, R.id.iv_pinlun, src);
                    vgItem.setOnClickListener(new KKViewOnclickListener() {
                        @Override
                        public void onClickKK(View v) {
                            KKVideoPlayer.go(src);
                        }
                    });
                } else {
                    imgv_bofang.setVisibility(View.GONE);
                    loadImage(vgItem, R.id.iv_pinlun, comments.contentMedia.get(position));
                    // The viewer gets the whole contentMedia list and this position, so it opens
                    // on the tapped entry.
                    BigImgTool.bindShowBigImgs(vgItem, position,comments.contentMedia);
                }
            }
        });
    }

    @Override
    public void initListener() {

    }

    /**
     * The serial goes in with putSerializable; initData reads it back and turns it into a String.
     */
    public static ShangPinXiangPingLunFragment byData(String serial, boolean showTitle) {
        ShangPinXiangPingLunFragment fragment = new ShangPinXiangPingLunFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("serial", serial);
        bundle.putBoolean("showTitle", showTitle);
        fragment.setArguments(bundle);
        return fragment;
    }
}
