/*
 * Shows one picture-and-text post as a paged comment list whose first row is a header built from
 * the post itself. initData reads the post from the fragment arguments that byData stores. It
 * fills the title bar and avatar, sets up the follow toggle, and binds the refresh layout to
 * pageControl. Each page request fetches comments for the post's id and then rebuilds the whole
 * list through initList. On page 1 a blank row is inserted at index 0, so adapter position 0
 * always maps to the header layout. initTop fills that header.
 */
package tjy.meijipin.youwu.shipin;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import java.util.ArrayList;
import java.util.List;

import tjy.meijipin.R;
import tjy.meijipin.geren.tangguo.Data_candy_details;
import tjy.meijipin.geren.zhuye.GuanZhuTool;
import tjy.meijipin.shangpin.ShangPinXiangQingParentFragment;
import tjy.meijipin.youwu.Data_content_list;

import dortaro.common.Common;
import dortaro.parent.BigImageFragment;
import dortaro.parent.ParentFragment;

import utils.kkutils.common.CommonTool;
import utils.kkutils.common.UiTool;
import utils.kkutils.http.HttpUiCallBack;
import utils.kkutils.parent.KKViewOnclickListener;
import utils.kkutils.ui.KKSimpleRecycleView;
import utils.kkutils.ui.pullrefresh.KKRefreshLayout;
import utils.kkutils.ui.pullrefresh.PageControl;
import utils.kkutils.ui.recycleview.RecycleViewTool;

public class ShiPinTuWenXiangQingFragment extends ParentFragment {
    public Data_content_list.DataBean.ListBean.MediaBean mediaBean;

    KKRefreshLayout refreshLayout;
    KKSimpleRecycleView recycler_view;
    PageControl<Data_content_comment_list.DataBean.PagingListBean.ResultListBean> pageControl = new PageControl<>();
    CommentListTool commentListTool;
    CompoundButton rb_shipin_xiangqing_guanzhu;

    @Override
    public void initData() {
        // The post arrives serialized under the "mediaBean" key, which is the key byData writes.
        mediaBean = (Data_content_list.DataBean.ListBean.MediaBean) getArgument("mediaBean", new Data_candy_details.DataBean.DetailsBean.TangGuoMingXiData());
        // CommentListTool is built once per screen and reused for every comment row in initList.
        commentListTool = new CommentListTool(parent, mediaBean);

        setTextView(parent, R.id.title_title_tv, mediaBean.nickName);
        loadImage(parent, R.id.imgv_shipin_xiangqing_touxiang, mediaBean.headImage);

        GuanZhuTool.initGuanZhu(mediaBean.uuid, rb_shipin_xiangqing_guanzhu, mediaBean.doFocus, true, null);

        refreshLayout.bindLoadDataAndRefresh(pageControl, new KKRefreshLayout.LoadListDataInterface() {
            @Override
            public void loadPageData(final int pageNum) {
                refreshLayout.stopRefresh(pageControl);
                Data_content_comment_list.load(pageNum, pageControl.getPageSize(), mediaBean.id, new HttpUiCallBack<Data_content_comment_list>() {
                    @Override
                    public void onSuccess(Data_content_comment_list data) {
                        if (data.isDataOkAndToast()) {
                            // An empty list replaces a null resultList, so the header placeholder
                            // can still be inserted and pageControl always receives a list.
                            if (data.data.pagingList.resultList == null) {
                                data.data.pagingList.resultList = new ArrayList<>();
                            }

                            // the first page gets a placeholder item for the header
                            if (data.data.pagingList.currPage == 1) {
                                // getItemViewType renders position 0 as the header. Without this
                                // blank row, the first real comment would be drawn as the header
                                // and never shown.
                                data.data.pagingList.resultList.add(
                                        0,
                                        new Data_content_comment_list.DataBean.PagingListBean.ResultListBean()
                                );
                            }
                            // The server's page number and rows go to pageControl, and its
                            // getAllDatas feeds initList.
                            pageControl.setCurrPageNum(data.data.pagingList.currPage, data.data.pagingList.resultList);
                        }

                        // This runs even when the response is not ok, so the list is rebound with
                        // whatever pageControl already holds.
                        initList();
                    }
                });
            }
        });


    }

    public void initList() {
        final List<Data_content_comment_list.DataBean.PagingListBean.ResultListBean> allDatas = pageControl.getAllDatas();
        // types[0] is a comment row and types[1] is the header; getItemViewType picks between them
        // by position.
        final int types[] = {R.layout.shipin_pinlun_item, R.layout.shipin_tuwen_xiangqing_top};

        recycler_view.setData(allDatas, types,
                types,
                new KKSimpleRecycleView.KKRecycleAdapter() {
                    @Override
                    public void initData(int position, int type, View view) {
                        super.initData(position, type, view);
                        if (type == R.layout.shipin_tuwen_xiangqing_top) {
                            initTop(view);
                        } else {
                            // The position indexes allDatas directly because the placeholder at
                            // index 0 keeps the header and the data aligned.
                            Data_content_comment_list.DataBean.PagingListBean.ResultListBean commentBean = allDatas.get(position);
                            commentListTool.initComentItem(view, commentBean);
                        }
                    }

                    @Override
                    public int getItemViewType(int position) {
                        if (position == 0) {
                            return types[1];
                        } else {
                            return types[0];
                        }
                    }
                }
        );

    }

    /**
     * Fills the header row with the post's text, optional related goods, creation time, comment
     * count and a three-column image grid. The grid cells open a full-screen viewer when tapped.
     */
    public void initTop(View view) {
        setTextView(view, R.id.tv_chuangzuo_text, mediaBean.text);


        // The goods block is only made visible and bound when the post has related goods.
        // Otherwise it keeps the visibility set by the layout.
        if (mediaBean.hasRelationGoods()) {
            view.findViewById(R.id.vg_chuangzuo_shangpin).setVisibility(View.VISIBLE);
            loadImage(view, R.id.imgv_chuangzuo_shangpin, mediaBean.relationImage);
            setTextView(view, R.id.tv_chuangzuo_shangpin_name, mediaBean.relationName);
            setTextView(view, R.id.tv_chuangzuo_shangpin_price, Common.getPrice2(mediaBean.relationPrice));
            // Tapping the goods block opens the product detail for the related serial and uuid.
            bindFragmentBtn(
                    view.findViewById(R.id.vg_chuangzuo_shangpin),
                    ShangPinXiangQingParentFragment.byData(mediaBean.getRelationSerialAndUUId())
            );
        }

        setTextView(view, R.id.tv_chuangzuo_time, "创建于 " + mediaBean.time);

        setTextView(view, R.id.tv_chuangzuo_pinglun_shuliang, mediaBean.commnetTotal + "条评论");

        // This local grid shadows the fragment's recycler_view field; it is the image grid nested
        // inside the header.
        final KKSimpleRecycleView recycler_view = view.findViewById(R.id.recycler_view);
        RecycleViewTool.initRecycleViewGrid(recycler_view, 3, 0, 0, null, null);

        recycler_view.setData(mediaBean.medias,
                R.layout.shipin_tuwen_xiangqing_top_item,
                new KKSimpleRecycleView.KKRecycleAdapter() {
                    @Override
                    public void initData(final int position, int type, View view) {
                        super.initData(position, type, view);

                        loadImage(view, R.id.imgv_shipin_tupian_item, mediaBean.medias.get(position));

                        // The square cell size is the grid's measured width minus 24dp of spacing,
                        // split three ways. For example, a 1080px grid with 24dp equal to 72px
                        // gives (1080-72)/3 = 336px per side.
                        int wh = (recycler_view.getMeasuredWidth() - CommonTool.dip2px(24)) / 3;
                        UiTool.setWH(view.findViewById(R.id.imgv_shipin_tupian_item), wh, wh);

                        view.findViewById(R.id.imgv_shipin_tupian_item).setOnClickListener(new KKViewOnclickListener() {
                            @Override
                            public void onClickKK(View v) {
                                // The viewer opens at the tapped index over the full media list,
                                // so the user can swipe to the other images.
                                new BigImageFragment().go(position, mediaBean.medias);

                            }
                        });

                    }
                }
        );

    }

    /**
     * Stores the post as a Serializable argument under "mediaBean", which initData reads back.
     */
    public static ParentFragment byData(Data_content_list.DataBean.ListBean.MediaBean mediaBean) {
        ParentFragment parentFragment = new ShiPinTuWenXiangQingFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("mediaBean", mediaBean);
        parentFragment.setArguments(bundle);
        return parentFragment;
    }

    @Override
    public void initListener() {

    }

    @Override
    public int initContentViewId() {
        return R.layout.shipin_tuwen_xiangqing;
    }
}
