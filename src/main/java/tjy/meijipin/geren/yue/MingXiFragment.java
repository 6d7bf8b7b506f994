/*
 * Paged wallet detail list screen and base for the top-up and withdrawal variants. initData reads
 * the endpoint path and query type from its arguments, then binds the pull-refresh layout to a
 * PageControl. Each page load calls Data_personal_cwalletlist.load and adds the returned rows, and
 * initList redraws the recycler with all rows held so far; the subclasses change only initList.
 * refresh(method, type) broadcasts a reload, and an instance reloads only when the key matches its
 * own method and type.
 */
package tjy.meijipin.geren.yue;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import tjy.meijipin.R;

import dortaro.common.Common;
import dortaro.parent.ParentFragment;

import utils.kkutils.common.BroadcastReceiverTool;
import utils.kkutils.common.StringTool;
import utils.kkutils.common.UiTool;
import utils.kkutils.http.HttpUiCallBack;
import utils.kkutils.ui.KKSimpleRecycleView;
import utils.kkutils.ui.pullrefresh.KKRefreshLayout;
import utils.kkutils.ui.pullrefresh.PageControl;

public class MingXiFragment extends ParentFragment {


    public KKRefreshLayout KK_refresh;
    public KKSimpleRecycleView recycler_view;


    /**
     * Query type as text; it defaults to "0".
     */
    public String type;
    public String method;//请求后台接口
    /**
     * Holds the page size, the current page and the rows loaded so far across pages.
     */
    public PageControl<Data_personal_cwalletlist.DataBean.DetailsBean.MingXiBean> pageControl = new PageControl<>();

    @Override
    public void initData() {
        // The appended "" turns whatever byData stored, an int or a String, into text.
        type = getArgument("type", "0") + "";
        method = getArgument("method", "personal/cwalletlist") + "";


        KK_refresh.bindLoadDataAndRefresh(pageControl, new KKRefreshLayout.LoadListDataInterface() {
            @Override
            public void loadPageData(int pageNum) {
                Data_personal_cwalletlist.load(method, type, pageNum, pageControl.getPageSize(), new HttpUiCallBack<Data_personal_cwalletlist>() {
                    @Override
                    public void onSuccess(Data_personal_cwalletlist data) {
                        // Refreshing is stopped before the status check, so a failed reply still
                        // ends it; initList runs in both cases and redraws with the rows already
                        // held.
                        KK_refresh.stopRefresh(pageControl);
                        if (data.isDataOkAndToast()) {
                            // The server's currPage and that page's rows go to pageControl
                            // together.
                            pageControl.setCurrPageNum(data.data.details.currPage, data.data.details.resultList);
                        }
                        initList(recycler_view, pageControl.getAllDatas());
                    }
                });
            }
        });

        BroadcastReceiverTool.bindAction(getActivity(), new BroadcastReceiverTool.BroadCastWork() {
            @Override
            public void run() {
                // The broadcast carries method+type as its data, e.g. "personal/cwalletlist" and
                // "1" make "personal/cwalletlist1"; only a fragment with the same pair refreshes.
                if ((method + type).equals(getData())) {
                    KK_refresh.autoRefresh();
                }
            }
        }, action_refresh_mingxi);
    }

    /**
     * Action name shared by refresh and the receivers bound in initData.
     */
    public static String action_refresh_mingxi = "action_refresh_mingxi";

    public static void refresh(String method, String type) {
        BroadcastReceiverTool.sendAction(action_refresh_mingxi, method + type);
    }

    public void initList(KKSimpleRecycleView recycle_view, final List<Data_personal_cwalletlist.DataBean.DetailsBean.MingXiBean> allDatas) {
        recycle_view.setData(allDatas, R.layout.mingxi_item, new KKSimpleRecycleView.KKRecycleAdapter() {
            @Override
            public void initData(int position, int viewType, View view) {
                super.initData(position, viewType, view);
                Data_personal_cwalletlist.DataBean.DetailsBean.MingXiBean bean = allDatas.get(position);

                UiTool.setTextView(view, R.id.tv_state_name, bean.typeName);
                UiTool.setTextView(view, R.id.tv_mingxi_time, Common.getTime(bean.time));

                TextView tv_mingxi_yue = (TextView) view.findViewById(R.id.tv_mingxi_yue);
                TextView tv_hash = (TextView) view.findViewById(R.id.tv_hash);
                TextView tv_mingxi_price = (TextView) view.findViewById(R.id.tv_mingxi_price);
                // A state name, when present, takes the balance slot; otherwise the slot shows the
                // balance label followed by bean.remain.
                if (StringTool.notEmpty(bean.stateName)) {
                    UiTool.setTextView(tv_mingxi_yue, bean.stateName);
                } else {
                    UiTool.setTextView(tv_mingxi_yue, "余： " + Common.getPrice2(bean.remain));
                }
                // Positive amounts get a plus sign and the highlight colour; zero and negative
                // amounts get the plain colour and no added sign.
                if (bean.amount > 0) {
                    UiTool.setTextColor(tv_mingxi_price, R.color.huang_hong);
                    UiTool.setTextView(view, R.id.tv_mingxi_price, "+" + Common.getPrice2(bean.amount));
                } else {
                    UiTool.setTextColor(tv_mingxi_price, R.color.tv_h1);
                    UiTool.setTextView(view, R.id.tv_mingxi_price, "" + Common.getPrice2(bean.amount));
                }


                // With a trade hash, the hash line is shown and passed to UiTool.bindFuZhi;
                // without one, the hash is hidden and the balance and amount lines are set
                // visible.
                if (StringTool.notEmpty(bean.tradeHash)) {
                    tv_hash.setVisibility(View.VISIBLE);
                    UiTool.setTextView(tv_hash, bean.tradeHash);
                    UiTool.bindFuZhi(tv_hash, bean.tradeHash);
                } else {
                    tv_mingxi_yue.setVisibility(View.VISIBLE);
                    tv_mingxi_price.setVisibility(View.VISIBLE);
                    tv_hash.setVisibility(View.GONE);
                }


                TextView tv_mingxi_err = (TextView) view.findViewById(R.id.tv_mingxi_err);
                // The remark line appears only when remark is non-empty.
                if (StringTool.notEmpty(bean.remark)) {
                    tv_mingxi_err.setVisibility(View.VISIBLE);
                    UiTool.setTextView(tv_mingxi_err, bean.remark);
                } else {
                    tv_mingxi_err.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * queryType may be any object; it is stored as its string form.
     */
    public static ParentFragment byData(String method, Object queryType) {
        ParentFragment parentFragment = new MingXiFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", queryType + "");
        bundle.putString("method", method);
        parentFragment.setArguments(bundle);
        return parentFragment;
    }


    @Override
    public int initContentViewId() {
        return R.layout.mingxi;
    }

    @Override
    public void initListener() {

    }
}
