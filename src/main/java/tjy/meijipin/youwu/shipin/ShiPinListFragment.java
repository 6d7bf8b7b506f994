/*
 * Shows media items full-screen in a vertical video pager that continues from a list already
 * loaded elsewhere. byData packs the start position, content type and the caller's PageControl
 * into a Serializable argument. initData reads that argument back, builds a DouYinAdapter from the
 * loaded items and jumps to the start position. Further pages are fetched when playback reaches
 * the last entry; each page is merged into the PageControl and the whole list is converted again
 * into VideoBean entries. A broadcast on follow changes updates doFocus on matching items and
 * redraws the pager.
 */
package tjy.meijipin.youwu.shipin;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import douyin.DouYinController;
import douyin.util.simple.DouYinAdapter;
import douyin.util.simple.KVideoView;
import douyin.util.simple.VideoBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import tjy.meijipin.R;
import tjy.meijipin.geren.zhuye.GuanZhuTool;
import tjy.meijipin.youwu.Data_content_list;
import tjy.meijipin.youwu.fabu.FaBuFragment;

import dortaro.parent.ParentFragment;

import utils.kkutils.common.BroadcastReceiverTool;
import utils.kkutils.http.HttpUiCallBack;
import utils.kkutils.parent.KKViewOnclickListener;
import utils.kkutils.ui.StatusBarTool;
import utils.kkutils.ui.pullrefresh.KKRefreshLayout;
import utils.kkutils.ui.pullrefresh.PageControl;

public class ShiPinListFragment extends ParentFragment {
    ShiPinData shiPinData;

    @Override
    public void initData() {
        StatusBarTool.setStatusBarColor(getActivity(), Color.TRANSPARENT, false, true);
        shiPinData = (ShiPinData) getArgument("data", new ShiPinData());
        refreshLayout.setEnableAutoLoadMore(false);
        // loadPageData callbacks from the refresh layout are routed to loadData with the requested
        // page number.
        refreshLayout.bindLoadDataAndRefreshNotRefresh(shiPinData.pageControl, new KKRefreshLayout.LoadListDataInterface() {
            @Override
            public void loadPageData(int num) {
                loadData(num);
            }
        });
        // Load-more is switched off here, as auto load-more is above; further pages are requested
        // from onCommitStartPlay instead.
        refreshLayout.setEnableLoadMore(false);
        douYinAdapter = initDouYin();
        BroadcastReceiverTool.bindAction(getActivity(), new BroadcastReceiverTool.BroadCastWork() {
            @Override
            public void run() {
                GuanZhuTool.GuanZhuChange guanZhuChange = (GuanZhuTool.GuanZhuChange) getData();
                // Every item whose uuid matches the broadcast's guanzhuUuid is updated, not just
                // the visible one, so all entries with that uuid show the new follow state before
                // the redraw.
                for (Data_content_list.DataBean.ListBean.MediaBean item : shiPinData.pageControl.getAllDatas()) {
                    if (item.uuid.equals(guanZhuChange.guanzhuUuid)) {
                        item.doFocus = guanZhuChange.isFocus;
                    }

                }
                douYinAdapter.notifyDataSetChanged();
            }
        }, GuanZhuTool.action_guanzhu_change);
        // The position indexes the converted list, which has one entry per loaded item, so it
        // matches the caller's position.
        douYinAdapter.setCurrentPosition(shiPinData.position);
    }


    /**
     * Page size comes from the shared PageControl and the content type comes from the arguments.
     */
    public void loadData(int num) {
        Data_content_list.load(num, shiPinData.pageControl.getPageSize(), shiPinData.type, new HttpUiCallBack<Data_content_list>() {
            @Override
            public void onSuccess(Data_content_list data) {
                // Refreshing is stopped before the result is checked, and the adapter is reset
                // from all loaded data even when the page fails, so the pager keeps what was
                // already there.
                refreshLayout.stopRefresh(shiPinData.pageControl);
                if (data.isDataOkAndToast()) {
                    shiPinData.pageControl.setCurrPageNum(data.data.list.currPage, data.data.list.resultList);
                }
                douYinAdapter.setData(convertData(shiPinData.pageControl.getAllDatas()));
            }
        });
    }

    View imgv_shipin_fabu, imgv_shipin_back;

    public List<VideoBean> convertData(List<Data_content_list.DataBean.ListBean.MediaBean> datas) {
        List<VideoBean> videoBeans = new ArrayList<>();
        for (Data_content_list.DataBean.ListBean.MediaBean item : datas) {
            // Only video items with at least one media URL get a playable entry; the cover URL is
            // the first media URL with a snapshot query string appended.
            if (item.isShiPin() && item.medias.size() > 0) {
                videoBeans.add(new VideoBean("", item.medias.get(0) + "?x-oss-process=video/snapshot,t_0000,f_jpg,w_720,ar_auto,m_fast", item.medias.get(0), item));
            } else {
                // Other items still get an entry with empty URLs, so adapter positions stay
                // aligned with PageControl positions.
                videoBeans.add(new VideoBean("", "", "", item));
            }
        }
        return videoBeans;
    }

    DouYinAdapter douYinAdapter;

    public DouYinAdapter initDouYin() {
        // videoBeanList is the list built when the adapter is created; the last-item check in
        // onCommitStartPlay measures its size.
        final List<VideoBean> videoBeanList = convertData(shiPinData.pageControl.getAllDatas());
        return new DouYinAdapter(getLifecycle(), refreshLayout, videoBeanList) {
            @Override
            public DouYinController newController() {
                return new ShiPinListControl(ShiPinListFragment.this.getContext()) {
                    @Override
                    public void onCommitStartPlay(KVideoView videoView, int position) {
                        super.onCommitStartPlay(videoView, position);
                        // E.g. with 10 entries, playback starting at position 9 while more pages
                        // exist requests the next page.
                        if (shiPinData.pageControl.hasMoreData() && position == videoBeanList.size() - 1) {//滑到了最后一个
                            ShiPinListFragment.this.loadData(shiPinData.pageControl.getNextPageNum());
                        }
                    }
                };
            }
        };
    }

    @Override
    public void initListener() {
        imgv_shipin_fabu.setOnClickListener(new KKViewOnclickListener() {
            @Override
            public void onClickKK(View v) {
                new FaBuFragment().go();
            }
        });

        imgv_shipin_back.setOnClickListener(new KKViewOnclickListener() {
            @Override
            public void onClickKK(View v) {
                getActivity().finish();
            }
        });
    }

    /**
     * Stores the arguments under the key "data", which initData reads; ShiPinData is Serializable
     * so that it can go into the Bundle.
     */
    public static ParentFragment byData(int position, String type, PageControl<Data_content_list.DataBean.ListBean.MediaBean> pageControl) {
        Bundle bundle = new Bundle();
        ShiPinData data = new ShiPinData();
        data.position = position;
        data.type = type;
        data.pageControl = pageControl;
        bundle.putSerializable("data", data);
        ParentFragment fragment = new ShiPinListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int initContentViewId() {
        return R.layout.kk_douyin_fragment;
    }


    public static class ShiPinData implements Serializable {
        public int position;
        public String type;
        public PageControl<Data_content_list.DataBean.ListBean.MediaBean> pageControl;
    }


}
