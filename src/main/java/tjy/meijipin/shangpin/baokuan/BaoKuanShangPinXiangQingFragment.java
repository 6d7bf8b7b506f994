/*
 * Shows the detail page for one lucky-draw item, identified by the "issue" argument. initData
 * reads the issue, sets up the title bar and requests Data_lucky_detail. Each successful response
 * is stored in data and reruns initViews, which builds the purchase spec tool once and then fills
 * the tabs, the top banner, the prize table and the comment list. A coordinator behavior switches
 * between the solid title bar and the transparent overlay as the header scrolls past 200 dp. The
 * buy button depends on guiGeTool, so it does nothing until a load has succeeded; byData creates
 * the page with its argument.
 */
package tjy.meijipin.shangpin.baokuan;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.List;

import tjy.meijipin.R;
import tjy.meijipin.common.BangZhuFragment;
import tjy.meijipin.common.ZhongJiangToast;
import tjy.meijipin.shangpin.Data_goods_commentList;
import tjy.meijipin.shangpin.Data_goods_details;
import tjy.meijipin.shangpin.GuiGeTool;
import tjy.meijipin.shangpin.ShangPinXiangPingLunFragment;
import tjy.meijipin.shangpin.ShangPinXiangQingFragment;
import tjy.meijipin.shangpin.ShangPinXiangQingTuWenFragment;
import tjy.meijipin.shangpin.ShareShangPin;

import dortaro.common.Common;
import dortaro.parent.ParentFragment;
import dortaro.parent.XWebView;

import utils.kkutils.common.CollectionsTool;
import utils.kkutils.common.CommonTool;
import utils.kkutils.common.LayoutInflaterTool;
import utils.kkutils.common.UiTool;
import utils.kkutils.http.HttpUiCallBack;
import utils.kkutils.parent.KKViewOnclickListener;
import utils.kkutils.ui.KKScrollView;
import utils.kkutils.ui.KKSimpleRecycleView;
import utils.kkutils.ui.pullrefresh.KKRefreshLayout;

public class BaoKuanShangPinXiangQingFragment extends ParentFragment {

    /**
     * Draw period id read from the arguments. It is sent with the detail and my-codes requests and
     * passed to the announcement page.
     */
    String issue;

    KKRefreshLayout refreshLayout;
    TextView tv_shangpin_jiage;
    CommonTabLayout tab_baokuan;
    ViewPager viewPager;
    KKSimpleRecycleView recycler_view_pingjia;
    KKSimpleRecycleView recycler_view_kaijiang;
    TextView tv_shangpin_name;
    KKScrollView nestedScrollView;
    TextView btn_goumai_baokuan;
    View rl_title_touming;
    TableLayout tl_baokuan_jiangxiang;
    XWebView webView_baokuan_tuwen;
    View btn_wode_choujiangma;

    /**
     * Last successfully loaded detail. It is null until the first callback, so every method that
     * reads it must run only after loadData succeeds.
     */
    Data_lucky_detail data;
    /**
     * Built on the first initViews and kept across reloads. It stays null until then, which the
     * buy button checks.
     */
    GuiGeTool guiGeTool;

    @Override
    public int initContentViewId() {
        setUseCacheView(false);
        return R.layout.shangpin_xiangqing_baokuan;
    }

    @Override
    public void initData() {
        // The concatenation yields a String whatever type the argument has; a missing key gives
        // the "" default.
        issue = "" + getArgument("issue", "");

        initTitle();
        loadData();

        ZhongJiangToast.init(parent);
    }

    public void loadData() {
        // Every successful response replaces data and reruns initViews. A failed load is toasted
        // and leaves the page as it was.
        Data_lucky_detail.loadData(issue, new HttpUiCallBack<Data_lucky_detail>() {
            @Override
            public void onSuccess(Data_lucky_detail data) {
                if (!data.isDataOkAndToast()) {
                    return;
                }
                BaoKuanShangPinXiangQingFragment.this.data = data;
                initViews();
            }
        });
    }

    public void initViews() {
        // Only the first successful load builds the tool, so spec data from later responses is not
        // applied to it.
        if (guiGeTool == null) {
            // Each LuckyGoodsBean is added to a list typed for GoodsBean, which the compiler
            // accepts only because it is a subtype. A null attrs gives an empty list.
            List<Data_goods_details.DataBean.GoodsBean> goodsList = new ArrayList();
            if (data.data.attrs != null) {
                for (Data_lucky_detail.LuckyGoodsBean bean : data.data.attrs) {
                    goodsList.add(bean);
                }
            }
            // luckyBonus is passed as the product itself, together with the spec list built above.
            guiGeTool = new GuiGeTool(data.data.luckyBonus, data.data.attrlist, goodsList, null);
        }
        // Any state other than 1 disables buying and shows the state text on the button instead.
        // For example, state 2 shows whatever getStateString returns for it.
        if (data.data.luckyBonus.state != 1) {
            btn_goumai_baokuan.setEnabled(false);
            setTextView(btn_goumai_baokuan, data.data.luckyBonus.getStateString());
        }

        initViewPager();
        initTopView();
        initPingJia();

        // Pull-to-refresh and load-more stay off once content is shown; selecting the third tab
        // turns load-more back on.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
    }

    public void initTopView() {
        Data_lucky_detail.LuckyGoodsBean bonus = data.data.luckyBonus;

        ShangPinXiangQingFragment.initLunBo(parent, bonus.getImages());
        BaoKuanShangPinListFragment.initBaoKuanItem(parent, bonus);
        initJiangXiang();

        // The share button is looked up from the parent view, not from a field.
        ShareShangPin.initShareBaoKuan((TextView) parent.findViewById(R.id.btn_share), data.data.luckyBonus.shareBonus, data.data);
    }

    public void initTitle() {
        titleTool.setTitle("美吉品爆款");
        KKViewOnclickListener guizeClickListener = new KKViewOnclickListener() {
            @Override
            public void onClickKK(View v) {
                BangZhuFragment.byDataAppUrl("lucky/ruleapp.htm", "爆款规则").go();
            }
        };
        titleTool.setTitleRightTv(getString(R.string.liaojie_guize), guizeClickListener);

        // Starts with the solid title hidden and the transparent overlay visible, matching the
        // unscrolled header.
        titleTool.hideTitle(false);
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) nestedScrollView.getLayoutParams();
        BaoKuanBlackTitleBehavior behavior = (BaoKuanBlackTitleBehavior) layoutParams.getBehavior();
        behavior.setOnDependentViewChangedListener(new BaoKuanBlackTitleBehavior.OnDependentViewChangedListener() {
            // Threshold in pixels, negative because the header moves up. At density 3 it is -600,
            // so the solid title appears once the header is more than 600 px above its start.
            int max = -CommonTool.dip2px(200);

            @Override
            public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
                if (dependency.getY() < max) {
                    titleTool.showTitle();
                    rl_title_touming.setVisibility(View.GONE);
                } else {
                    titleTool.hideTitle(false);
                    rl_title_touming.setVisibility(View.VISIBLE);
                }
                // Returning false tells CoordinatorLayout that the behavior did not move or resize
                // the child.
                return false;
            }
        });

        // The overlay's back button finishes the whole activity rather than popping this fragment.
        rl_title_touming.findViewById(R.id.iv_baokuan_back).setOnClickListener(new KKViewOnclickListener() {
            @Override
            public void onClickKK(View v) {
                getActivity().finish();
            }
        });
        // Reuses the same rules listener as the solid title's right text, so both open the same
        // help page.
        rl_title_touming.findViewById(R.id.tv_baokuan_guize).setOnClickListener(guizeClickListener);
    }

    public void initViewPager() {
        tab_baokuan.setTextSelectColor(getResources().getColor(R.color.index_hongse));
        tab_baokuan.setTextUnselectColor(getResources().getColor(R.color.tv_h1));
        tab_baokuan.setIndicatorColor(getResources().getColor(R.color.index_hongse));
        tab_baokuan.setIndicatorHeight(2);
        tab_baokuan.setTextsize(15);
        tab_baokuan.setTabWidth(84);
        tab_baokuan.setTabSpaceEqual(false);
        // Tab order matters: positions 0, 1 and 2 map to the web view, the comment list and the
        // announcement list in onTabSelect. An icon id of 0 means the tab has no icon.
        ArrayList<CustomTabEntity> mTabEntities = new ArrayList<CustomTabEntity>();
        mTabEntities.add(new CustomTabEntity() {
            @Override
            public String getTabTitle() {
                return "商品详情";
            }

            @Override
            public int getTabSelectedIcon() {
                return 0;
            }

            @Override
            public int getTabUnselectedIcon() {
                return 0;
            }
        });
        mTabEntities.add(new CustomTabEntity() {
            @Override
            public String getTabTitle() {
                return "晒单评价";
            }

            @Override
            public int getTabSelectedIcon() {
                return 0;
            }

            @Override
            public int getTabUnselectedIcon() {
                return 0;
            }
        });
        mTabEntities.add(new CustomTabEntity() {
            @Override
            public String getTabTitle() {
                return "开奖公示";
            }

            @Override
            public int getTabSelectedIcon() {
                return 0;
            }

            @Override
            public int getTabUnselectedIcon() {
                return 0;
            }
        });
        tab_baokuan.setTabData(mTabEntities);

        // Each branch makes exactly one of the three views visible. Only the announcement tab
        // enables load-more.
        tab_baokuan.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                if (position == 0) {
                    webView_baokuan_tuwen.setVisibility(View.VISIBLE);
                    recycler_view_pingjia.setVisibility(View.GONE);
                    recycler_view_kaijiang.setVisibility(View.GONE);
                    refreshLayout.setEnableLoadMore(false);
                }
                if (position == 1) {
                    webView_baokuan_tuwen.setVisibility(View.GONE);
                    recycler_view_pingjia.setVisibility(View.VISIBLE);
                    recycler_view_kaijiang.setVisibility(View.GONE);
                    refreshLayout.setEnableLoadMore(false);
                }
                if (position == 2) {
                    webView_baokuan_tuwen.setVisibility(View.GONE);
                    recycler_view_pingjia.setVisibility(View.GONE);
                    recycler_view_kaijiang.setVisibility(View.VISIBLE);
                    refreshLayout.setEnableLoadMore(true);
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        // The first tab's web view is filled with the item's description.
        ShangPinXiangQingTuWenFragment.initTuWenXiangQing(webView_baokuan_tuwen, data.data.luckyBonus.desc);

        // The announcement list is built here as part of the pager setup, not separately from
        // initViews.
        initKaijiang();
    }

    public void initPingJia() {
        // The footer placeholder is appended only when comments exist, so an empty list shows
        // neither rows nor footer.
        List<Data_goods_commentList.DataBean.CommentsBean.Comments> list = new ArrayList<>();
        if (CollectionsTool.NotEmptyList(data.data.comments.resultList)) {
            list.addAll(data.data.comments.resultList);
            // trailing placeholder item shown as the "all comments" footer
            list.add(new Data_goods_commentList.DataBean.CommentsBean.Comments());
        }

        // The first layout is a regular comment row and the second is the footer.
        int[] viewTypes = {R.layout.shangpin_xiangqing_baokuan_pingjia_item, R.layout.shangpin_xiangqing_baokuan_pingjia_item_bottom};
        // Captured once for getItemViewType. With 3 comments, size is 4 and position 3 gets the
        // footer layout.
        int size = list.size();

        recycler_view_pingjia.setData(list, viewTypes, viewTypes, new KKSimpleRecycleView.KKRecycleAdapter() {
            @Override
            public void initData(int position, int viewType, View view) {
                super.initData(position, viewType, view);

                if (viewType == viewTypes[0]) {
                    ShangPinXiangPingLunFragment.initPingLunListItem(view, list.get(position));
                } else {
                    // The footer shows the server's total count, which can exceed the rows shown.
                    // For example, 3 rows with totalRecord 25 give "全部评论(25)".
                    BaoKuanShangPinXiangQingFragment.this.setTextView(view, R.id.btn_quanbu_pinglun, "全部评论(" + BaoKuanShangPinXiangQingFragment.this.data.data.comments.totalRecord + ")");
                    view.setOnClickListener(new KKViewOnclickListener() {
                        @Override
                        public void onClickKK(View v) {
                            // Opens the full comment list for the item's goodsSerial.
                            ShangPinXiangPingLunFragment.byData(BaoKuanShangPinXiangQingFragment.this.data.data.luckyBonus.goodsSerial, true).go();
                        }
                    });
                }
            }

            @Override
            public int getItemViewType(int position) {
                if (position == size - 1) {
                    return viewTypes[1];
                }
                return viewTypes[0];
            }
        });
    }

    public void initKaijiang() {
        // As with comments, the "more" footer exists only when there are announcement rows.
        List<Data_lucky_luckydata.DataBean.ZhongJiangBean> list = new ArrayList<>();
        if (CollectionsTool.NotEmptyList(data.data.luckyDatas.resultList)) {
            list.addAll(data.data.luckyDatas.resultList);
            // trailing placeholder item shown as the "more" footer
            list.add(new Data_lucky_luckydata.DataBean.ZhongJiangBean());
        }

        int[] viewTypes = {R.layout.shangpin_xiangqing_baokuan_kaijiang_item, R.layout.shangpin_xiangqing_baokuan_kaijiang_item_bottom};
        int size = list.size();

        recycler_view_kaijiang.setData(list, viewTypes, viewTypes, new KKSimpleRecycleView.KKRecycleAdapter() {
            @Override
            public void initData(int position, int viewType, View view) {
                super.initData(position, viewType, view);

                if (viewType == viewTypes[0]) {
                    KaiJiangGonShiFragment.initItem(view, list.get(position));
                    // Clears any click listener so regular rows are not clickable.
                    view.setOnClickListener(null);
                } else {
                    view.setOnClickListener(new KKViewOnclickListener() {
                        @Override
                        public void onClickKK(View v) {
                            // The footer opens the full announcement page for this issue.
                            KaiJiangGonShiFragment.byData(issue).go();
                        }
                    });
                }
            }

            @Override
            public int getItemViewType(int position) {
                if (position == size - 1) {
                    return viewTypes[1];
                }
                return viewTypes[0];
            }
        });
    }

    public void initJiangXiang() {
        // Holds the three cell strings of one prize-table row.
        class Bean {
            public String name;
            public String count;
            public String amount;

            public Bean(String name, String count, String amount) {
                this.name = name;
                this.count = count;
                this.amount = amount;
            }
        }
        // Grades 0 to 4 take their names from the fixed grade table and their counts and amounts
        // from the numbered luckyBonus fields.
        Bean b0 = new Bean(Data_lucky_luckydata.DataBean.ZhongJiangBean.getBonusGradeStr(0), data.data.luckyBonus.count0, data.data.luckyBonus.amount0);
        Bean b1 = new Bean(Data_lucky_luckydata.DataBean.ZhongJiangBean.getBonusGradeStr(1), data.data.luckyBonus.count1, data.data.luckyBonus.amount1);
        Bean b2 = new Bean(Data_lucky_luckydata.DataBean.ZhongJiangBean.getBonusGradeStr(2), data.data.luckyBonus.count2, data.data.luckyBonus.amount2);
        Bean b3 = new Bean(Data_lucky_luckydata.DataBean.ZhongJiangBean.getBonusGradeStr(3), data.data.luckyBonus.count3, data.data.luckyBonus.amount3);
        Bean b4 = new Bean(Data_lucky_luckydata.DataBean.ZhongJiangBean.getBonusGradeStr(4), data.data.luckyBonus.count4, data.data.luckyBonus.amount4);
        List<Bean> beanList = new ArrayList();
        beanList.add(b0);
        beanList.add(b1);
        beanList.add(b2);
        beanList.add(b3);
        beanList.add(b4);

        for (int i = 0; i < beanList.size(); i++) {
            Bean b = beanList.get(i);
            TableRow view = (TableRow) LayoutInflaterTool.getInflater(5, R.layout.shangpin_xiangqing_baokuan_jiangxiang_tv).inflate();
            TextView tv_jiangxiang_left = (TextView) view.findViewById(R.id.tv_jiangxiang_left);
            setTextView(tv_jiangxiang_left, b.name);
            TextView tv_jiangxiang_center = (TextView) view.findViewById(R.id.tv_jiangxiang_center);
            // Appends "名" to the raw count, so a count of "5" shows as "5名".
            setTextView(tv_jiangxiang_center, b.count + "名");
            TextView tv_jiangxiang_right = (TextView) view.findViewById(R.id.tv_jiangxiang_right);
            // The prize amount is shown formatted as RMB.
            setTextView(tv_jiangxiang_right, Common.getPrice2RMB(b.amount));

            // The top grade (row 0) is drawn bold and red to stand out.
            if (i == 0) {
                tv_jiangxiang_left.getPaint().setFakeBoldText(true);
                tv_jiangxiang_center.getPaint().setFakeBoldText(true);
                tv_jiangxiang_right.getPaint().setFakeBoldText(true);

                UiTool.setTextColor(tv_jiangxiang_left, R.color.index_hongse);
                UiTool.setTextColor(tv_jiangxiang_center, R.color.index_hongse);
                UiTool.setTextColor(tv_jiangxiang_right, R.color.index_hongse);
            }
            // Rows are appended after whatever the table already holds.
            tl_baokuan_jiangxiang.addView(view);
        }
    }

    @Override
    public void initListener() {
        btn_wode_choujiangma.setOnClickListener(new KKViewOnclickListener() {
            @Override
            public void onClickKK(View v) {
                // The waiting dialog opened here is hidden in onSuccess before the result is
                // checked.
                showWaitingDialog("");
                Data_lucky_mylucky.load(issue, new HttpUiCallBack<Data_lucky_mylucky>() {
                    @Override
                    public void onSuccess(Data_lucky_mylucky data) {
                        hideWaitingDialog();
                        if (data.isDataOkAndToast()) {

                            // luckyResult is a list of lists, which the titled dialog renders as
                            // groups.
                            ChouJiangMa.showChouJiangMaWithTitleDialog(data.data.luckyResult);

                        }
                    }
                });
            }
        });

        btn_goumai_baokuan.setOnClickListener(new KKViewOnclickListener() {
            @Override
            public void onClickKK(View v) {
                // Nothing to buy until the details have loaded.
                if (guiGeTool == null) {
                    return;
                }
                // gouMai can return null, in which case there is nothing to adjust.
                Dialog dialog = guiGeTool.gouMai(null);
                if (dialog != null) {
                    View btn = dialog.findViewById(R.id.btn_dialog_addcart);
                    // Hides add-to-cart so only direct purchase is offered; INVISIBLE keeps its
                    // layout space.
                    btn.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * Stores the issue under "issue", the key initData reads back.
     */
    public static ParentFragment byData(String issue) {
        Bundle bundle = new Bundle();
        bundle.putString("issue", issue);
        BaoKuanShangPinXiangQingFragment fragment = new BaoKuanShangPinXiangQingFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
}
