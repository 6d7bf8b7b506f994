/*
 * Draws the product tab of the details pager from a Data_goods_details passed in the arguments. It
 * fills the banner, a comment preview, the description in an XWebView, price, stock and spec text,
 * the spec row and the share button. The hosting ShangPinXiangQingParentFragment owns the spec
 * dialog: this fragment forwards spec-row clicks to it and receives changeGuiGe when a spec is
 * picked, which re-runs initDetail. The lifecycle hooks pause, resume, release and back-press the
 * shared MyVideoView, and only log any exception.
 */
package tjy.meijipin.shangpin;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import tjy.meijipin.R;

import dortaro.common.Common;
import dortaro.parent.BigImageFragment;
import dortaro.parent.ParentFragment;
import dortaro.parent.XWebView;
import dortaro.ui.LunBoUtils;
import dortaro.ui.MyVideoView;

import utils.kkutils.common.LogTool;
import utils.kkutils.common.StringTool;
import utils.kkutils.common.UiTool;
import utils.kkutils.parent.KKViewOnclickListener;
import utils.kkutils.ui.KKScrollView;
import utils.kkutils.ui.KKSimpleRecycleView;
import utils.kkutils.ui.lunbo.LunBoTool;

public class ShangPinXiangQingFragment extends ParentFragment {
    public Data_goods_details data_goods_details;
    public ShangPinXiangQingParentFragment shangPinXiangQingParentFragment;

    @Override
    public int initContentViewId() {
        return R.layout.shangpin_xiangqing;
    }


    public XWebView webView;

    @Override
    public void initData() {
        // Comes from byData; a null here makes initDataImp skip building the page.
        data_goods_details = (Data_goods_details) getArgument("data", null);
        // The parent is needed later for the spec dialog and the jump to the comments tab.
        shangPinXiangQingParentFragment = (ShangPinXiangQingParentFragment) getParentFragment();
        // The web view is made in code and put into vg_shangpin_web before initTuWen loads the
        // description into it.
        webView = new XWebView(getActivity());
        webView.setWrapContent();
        vg_shangpin_web.addView(webView);
        initDataImp();
    }

    public void initDataImp() {
        // Nothing is drawn when the details are missing or the product serial is empty.
        if(!(data_goods_details==null||StringTool.isEmpty(data_goods_details.data.goods.serial))) {
            initLunBo(parent, data_goods_details.data.goods.getImages());
            initPingJia();
            initTuWen();
            initDetail(data_goods_details.data.goods);
            initGuiGe();
            ShareShangPin.initShareShangPin((TextView) parent.findViewById(R.id.btn_share),
                    data_goods_details.data.goods.shareBonus, data_goods_details.data);
        }
    }

    public TextView tv_can_use_quan;
    public TextView tv_shangpin_guige;
    public TextView tv_shangpin_kucun;
    public TextView tv_zengsong_tangguo;

    /**
     * changeGuiGe also calls this with the chosen spec's goods. Every branch sets visibility both
     * ways, so running it again leaves the views consistent.
     */
    public void initDetail(Data_goods_details.DataBean.GoodsBean goods) {
        ShangPingInfo.setShangPinBaseInfo(parent, goods);
        // The candy bonus row shows only for a bonus above zero.
        if (goods.candyBonus > 0) {
            UiTool.getParentView(tv_zengsong_tangguo).setVisibility(View.VISIBLE);
            UiTool.setTextView(tv_zengsong_tangguo, Common.getTangGuo2(goods.candyBonus));
        } else {
            UiTool.getParentView(tv_zengsong_tangguo).setVisibility(View.GONE);
        }
        // The stock count is shown as plain text; 0 shows "0".
        setTextView(tv_shangpin_kucun,goods.reserves+"");
        setTextView(tv_shangpin_guige,goods.attributeName);
        initPinTuanTag(parent,goods.typeName);
    }

    /**
     * Shows the type tag only when the view exists and typeName is non-empty and not "普通商品";
     * otherwise the tag is left as it was.
     */
    public static void initPinTuanTag(View root,String typeName){
        TextView tv_pintuan_typename=root.findViewById(R.id.tv_pintuan_typename);
        if(tv_pintuan_typename !=null &&StringTool.notEmpty(typeName)){
            if("普通商品".equals(typeName)){
                return;
            }
            tv_pintuan_typename.setVisibility(View.VISIBLE);
            UiTool.setTextView(tv_pintuan_typename,typeName);
        }
    }

    public View vg_shangpin_guige;

    public void initGuiGe() {
        // The row is visible only when the product has attributes, but the click listener is
        // attached in both cases.
        if (data_goods_details.hasAttr()) {
            vg_shangpin_guige.setVisibility(View.VISIBLE);
        } else {
            vg_shangpin_guige.setVisibility(View.GONE);
        }
        vg_shangpin_guige.setOnClickListener(new KKViewOnclickListener() {
            @Override
            public void onClickKK(View v) {
                showGuiGeDialog();
            }
        });
    }

    public void showGuiGeDialog() {
        // The dialog lives in the parent's GuiGeTool, so the bottom buttons and this row share one
        // spec selection.
        shangPinXiangQingParentFragment.showGuiGeDialog();
    }


    public void changeGuiGe(Data_goods_details.DataBean.GoodsBean goods) {
        initDetail(goods);
    }


    public void initTuWen() {
        // Fills the web view with the product's desc through the description tab's static helper.
        ShangPinXiangQingTuWenFragment.initTuWenXiangQing(webView, data_goods_details.data.goods.desc);
    }


    public KKSimpleRecycleView recycler_view_xiangqing_pingjia;
    public TextView btn_quanbu_pinglun;

    public void initPingJia() {
        Data_goods_commentList.DataBean.CommentsBean comments = data_goods_details.data.comments;
        // With no comments (totalRecord below 1) the whole section around the preview list is
        // hidden.
        if (comments.totalRecord < 1) {
            UiTool.getParentView(recycler_view_xiangqing_pingjia).setVisibility(View.GONE);
        } else {
            UiTool.getParentView(recycler_view_xiangqing_pingjia).setVisibility(View.VISIBLE);
//            使用评论昨为原型  传入结果是resultList
            recycler_view_xiangqing_pingjia.setData(comments.resultList, R.layout.shangpin_xiangqing_baokuan_pingjia_item, new KKSimpleRecycleView.KKRecycleAdapter() {
                @Override
                public void initData(int position, int viewType, View item) {
                    super.initData(position, viewType, item);
                    // Uses the same row renderer as the full comments tab.
                    ShangPinXiangPingLunFragment.initPingLunListItem(item, comments.resultList.get(position));
                }
            });
            setTextView(parent, R.id.tv_pinglun_shuliang, "(" + comments.totalRecord + ")");
            // Integer percent of positive reviews, truncated: praise 7 and total 9 give 700 / 9 =
            // 77, shown as "77%".
            setTextView(parent, R.id.tv_pinglun_haopin, data_goods_details.data.statMap.praise * 100 / data_goods_details.data.statMap.total + "%");
            setTextView(btn_quanbu_pinglun, "全部评论(" + comments.totalRecord + ")");
            // The full comments button switches the parent's pager to its comments tab.
            btn_quanbu_pinglun.setOnClickListener(new KKViewOnclickListener() {
                @Override
                public void onClickKK(View v) {
                    ((ShangPinXiangQingParentFragment) ShangPinXiangQingFragment.this.getParentFragment()).clickPingLun();
                }
            });
        }
    }

    public KKScrollView scrollView;
    public TabLayout shangpin_xiangqing_tab;
    public ViewGroup vg_shangpin_web;

    @Override
    public void initListener() {

    }

    /**
     * Builds the banner from every url, videos included, but the big-image viewer gets only
     * imagesList, the urls not ending in "mp4". A tap opens the viewer at the url's index in
     * imagesList: for a.jpg, v.mp4, b.jpg, tapping b.jpg opens index 1.
     */
    public static void initLunBo(View root, List<String> imgUrls) {
        List<LunBoTool.LunBoData> lunBoDatas = new ArrayList<>();
        final List<String> imagesList = new ArrayList<>();
        for (String url : imgUrls) {
//                    移除所有视频地址
            if (!url.endsWith("mp4")) {
                imagesList.add(url);
            }
        }
        for (String url : imgUrls) {
            lunBoDatas.add(new LunBoTool.LunBoData(url, new LunBoTool.LunBoClickListener() {
                @Override
                public void onClickLunBo(View v, LunBoTool.LunBoData lunBoData) {
                    new BigImageFragment().go(imagesList.indexOf(lunBoData.imageUrl), imagesList);
                }
            }));
        }
        LunBoUtils.initAds(root, R.id.adsContainer, R.id.vg_viewpager_btn, R.layout.lunbo, R.id.cb_dot, -1
                , lunBoDatas);
    }


    /**
     * Stores the details with putSerializable under "data", which initData reads back.
     */
    public static ShangPinXiangQingFragment byData(Data_goods_details data_goods_details) {
        ShangPinXiangQingFragment fragment = new ShangPinXiangQingFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", data_goods_details);
        fragment.setArguments(bundle);
        return fragment;
    }




    /**
     * The current video view is static and shared, so leaving this page pauses whatever video is
     * playing.
     */
    @Override
    public void onPause() {
        super.onPause();
        try {
            if (MyVideoView.getCurrVideoView() != null) {
                MyVideoView.getCurrVideoView().pause();
            }
        }catch (Exception e){
            LogTool.ex(e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            if (MyVideoView.getCurrVideoView() != null) {
                MyVideoView.getCurrVideoView().resume();
            }
        }catch (Exception e){
            LogTool.ex(e);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (MyVideoView.getCurrVideoView() != null) {
                MyVideoView.getCurrVideoView().release();
            }
        }catch (Exception e){
            LogTool.ex(e);
        }

    }

    /**
     * Returns super's result only when a current video exists and its own onBackPressed returns
     * false; with no video, or on an exception, it returns false.
     */
    @Override
    public boolean onBackPressed() {
        try {
            if (MyVideoView.getCurrVideoView() != null&&!MyVideoView.getCurrVideoView().onBackPressed()) {
                return super.onBackPressed();
            }
        }catch (Exception e){
            LogTool.ex(e);
        }
        return false;
    }
}
