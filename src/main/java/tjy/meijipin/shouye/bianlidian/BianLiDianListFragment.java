/*
 * Shows a paged list of stores from the server, each row with cover image, name, address and, when
 * a location is known, the distance to it. Pages are loaded through KK_refresh into pageControl,
 * and initListView rebuilds the whole adapter from every page held so far. A location-change
 * broadcast writes the current address into the header and rebuilds the list so the distances
 * follow the new fix, and the relocate button starts a new fix. Tapping a row either hands the
 * store back to the caller as an activity result, in the choose mode set by goChoose, or opens
 * that store's page.
 */
package tjy.meijipin.shouye.bianlidian;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import tjy.meijipin.R;
import tjy.meijipin.ditu.MapTool;
import tjy.meijipin.shouye.bianlidian.bianlidianguanli.Data_storeinfo_info;

import dortaro.parent.ParentFragment;

import utils.kkutils.common.BroadcastReceiverTool;
import utils.kkutils.common.CommonTool;
import utils.kkutils.common.StringTool;
import utils.kkutils.http.HttpUiCallBack;
import utils.kkutils.parent.KKParentFragment;
import utils.kkutils.parent.KKViewOnclickListener;
import utils.kkutils.ui.KKSimpleRecycleView;
import utils.kkutils.ui.clicp.RoundImageView;
import utils.kkutils.ui.clicp.RoundLinearLayoutSimple;
import utils.kkutils.ui.pullrefresh.KKRefreshLayout;
import utils.kkutils.ui.pullrefresh.PageControl;

public class BianLiDianListFragment extends ParentFragment {
    @Override
    public void initListener() {
        // Only starts a new location fix; the new address and distances arrive later through the
        // broadcast bound in initData.
        btn_chongxin_dingwei.setOnClickListener(new KKViewOnclickListener() {
            @Override
            public void onClickKK(View view) {
                CommonTool.showToast("正在定位");
                MapTool.startLocation();
            }
        });
    }

    /**
     * Opens the list in choose mode with request code 1, so a tap finishes the activity with
     * RESULT_OK and the store under the extra "store".
     */
    public static void goChoose(KKParentFragment kkParentFragment) {
        new BianLiDianListFragment().addArgument("choose", true).goForResult(kkParentFragment, 1);
    }

    /**
     * Read from the "choose" argument in initData; it decides what a row tap does.
     */
    public boolean choose = false;
    KKSimpleRecycleView recycler_view;
    TextView tv_bianlidian_wode_dizhi;
    View btn_chongxin_dingwei;
    KKRefreshLayout KK_refresh;
    /**
     * Holds every page loaded so far; its pageSize is sent with each request and getAllDatas feeds
     * the list.
     */
    PageControl<Data_storeinfo_info.StoreInfo> pageControl = new PageControl<>();

    @Override
    public void initData() {
        choose = (boolean) getArgument("choose", false);
        titleTool.setTitle("线下店");
        // Both pull-to-refresh and load-more go through loadDataImp, with the page number chosen
        // by the layout from pageControl.
        KK_refresh.bindLoadDataAndRefresh(pageControl, new KKRefreshLayout.LoadListDataInterface() {
            @Override
            public void loadPageData(int pageNum) {
                loadDataImp(pageNum);
            }
        });
        // Skipped while there is no location or its address is empty, so the header keeps its old
        // text until a usable fix arrives.
        BroadcastReceiverTool.bindAction(getActivity(), new BroadcastReceiverTool.BroadCastWork() {
            @Override
            public void run() {
                if (MapTool.location != null && StringTool.notEmpty(MapTool.location.getAddress())) {
                    setTextView(tv_bianlidian_wode_dizhi, MapTool.location.getAddress());
                    initListView();
                }
            }
        }, MapTool.action_location_change);
        // The receiver is bound before location starts, so even a fix that comes back quickly
        // reaches it.
        MapTool.startLocation();
    }

    public void loadDataImp(int pageNum) {
        Data_store.load(pageNum, pageControl.pageSize, new HttpUiCallBack<Data_store>() {
            @Override
            public void onSuccess(Data_store data_store) {
                // The refresh indicator is stopped before the response is checked, so it ends even
                // when the server reports an error.
                KK_refresh.stopRefresh(pageControl);
                if (data_store.isDataOkAndToast()) {
                    pageControl.setCurrPageNum(data_store.data.currPage, data_store.data.resultList);
                }
                // Runs on failure too, so the list then shows the pages already held.
                initListView();
            }
        });
    }

    @Override
    public int initContentViewId() {
        return R.layout.bianlidian_list;
    }

    public void initListView() {
        // The adapter reads rows by position from this same list, so a row count and its data come
        // from one snapshot.
        List<Data_storeinfo_info.StoreInfo> allDatas = pageControl.getAllDatas();
        recycler_view.setDividerNormal(13);
        recycler_view.setData(allDatas, R.layout.bianlidian_list_item, new KKSimpleRecycleView.KKRecycleAdapter() {
            @Override
            public void initData(int position, int viewType, View view) {
                super.initData(position, viewType, view);
                final Data_storeinfo_info.StoreInfo storeInfoBean = allDatas.get(position);
                RoundLinearLayoutSimple vg_bianlidian_zongdian = view.findViewById(R.id.vg_bianlidian_zongdian);
                vg_bianlidian_zongdian.roundViewTool.setRoundCornerDp(3);
                View vg_bianlidian_list_item = view.findViewById(R.id.vg_bianlidian_list_item);
                TextView tv_bianlidian_list_item_juli = view.findViewById(R.id.tv_bianlidian_list_item_juli);
                // Each bind starts with the distance hidden and shows it only when getDistanceStr
                // returns a non-empty string, so a row never keeps a distance set for another
                // store.
                tv_bianlidian_list_item_juli.setVisibility(View.GONE);

                // This list always uses the regular item layout and keeps the head-store group
                // hidden.
                vg_bianlidian_zongdian.setVisibility(View.GONE);
                vg_bianlidian_list_item.setVisibility(View.VISIBLE);

                loadImage(view, R.id.imgv_bianlidian_list_item, storeInfoBean.coverImage);
                RoundImageView roundImageView = view.findViewById(R.id.imgv_bianlidian_list_item);
                roundImageView.roundViewTool.setRoundCornerDp(3);

                setTextView(view, R.id.tv_bianlidian_list_item_name, storeInfoBean.name);
                setTextView(view, R.id.tv_bianlidian_list_item_dizhi, storeInfoBean.address);
                String juli = MapTool.getDistanceStr(storeInfoBean.latitude, storeInfoBean.longitude);
                if (StringTool.notEmpty(juli)) {
                    tv_bianlidian_list_item_juli.setVisibility(View.VISIBLE);
                    setTextView(view, R.id.tv_bianlidian_list_item_juli, juli);
                }

                view.setOnClickListener(new KKViewOnclickListener() {
                    @Override
                    public void onClickKK(View view) {
                        // In choose mode the picked store is returned to the caller and the screen
                        // closes; otherwise the store's own page opens by its serial.
                        if (choose) {
                            Intent data = new Intent();
                            data.putExtra("store", storeInfoBean);
                            getActivity().setResult(Activity.RESULT_OK, data);
                            getActivity().finish();
                        } else {
                            BianLiDianFragment.byData(storeInfoBean.serial).go();
                        }
                    }
                });
            }
        });
    }
}
