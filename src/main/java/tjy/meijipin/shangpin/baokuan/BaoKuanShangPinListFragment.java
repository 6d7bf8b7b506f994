/*
 * Screen listing the hot-item lucky draws as a paged list with pull-to-refresh. initData sets up
 * the title bar, binds the refresh layout to pageControl, and loads page 1. Every loaded page is
 * merged into pageControl, and the whole list is then rebuilt through initList. initList puts an
 * empty header item at position 0, with its own layout, ahead of the item rows. A scroll listener
 * switches the title bar between a transparent and a white style once the list has moved more than
 * 47dp.
 */
package tjy.meijipin.shangpin.baokuan;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import tjy.meijipin.R;
import tjy.meijipin.common.BangZhuFragment;
import tjy.meijipin.common.ZhongJiangToast;
import tjy.meijipin.shangpin.Data_goods_details;
import tjy.meijipin.shangpin.ShangPingInfo;

import dortaro.common.Common;
import dortaro.parent.ParentFragment;

import utils.kkutils.common.CommonTool;
import utils.kkutils.common.UiTool;
import utils.kkutils.http.HttpUiCallBack;
import utils.kkutils.parent.KKViewOnclickListener;
import utils.kkutils.ui.KKSimpleRecycleView;
import utils.kkutils.ui.StatusBarTool;
import utils.kkutils.ui.pullrefresh.KKRefreshLayout;
import utils.kkutils.ui.pullrefresh.PageControl;

public class BaoKuanShangPinListFragment extends ParentFragment
{
    ImageView iv_baokuan_list_back, iv_baokuan_list_title;
    TextView tv_baokuan_list_guize;
    View vg_baokuan_list_title, v_baokuan_list_title_line;

    KKSimpleRecycleView recycleView;

    KKRefreshLayout KK_refresh;
    /**
     * Holds the accumulated items across pages and the page size used by each request.
     */
    PageControl<Data_lucky_detail.LuckyGoodsBean> pageControl = new PageControl<>();

    @Override
    public int initContentViewId()
    {
        return R.layout.shangpin_xiangqing_baokuan_list;
    }


    public static BaoKuanShangPinListFragment byData(Data_goods_details data)
    {
        BaoKuanShangPinListFragment fgm = new BaoKuanShangPinListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", data);
        fgm.setArguments(bundle);
        return fgm;
    }

    @Override
    public void initData()
    {
        StatusBarTool.setStatusBarTouMing(getActivity());

        initTitle();

        // Loading further pages from the refresh layout goes through the same loadDataImp path as
        // the first load.
        KK_refresh.bindLoadDataAndRefreshNotRefresh(pageControl, new KKRefreshLayout.LoadListDataInterface()
        {
            @Override
            public void loadPageData(int pageNum)
            {
                loadDataImp(pageNum);
            }
        });
        loadDataImp(1);
        ZhongJiangToast.init(parent);
    }

    public void loadDataImp(int page)
    {
        // Stopping the refresh runs whether or not the response is valid, so the spinner never
        // hangs on a bad result.
        Data_lucky_list.load(page, pageControl.getPageSize(), new HttpUiCallBack<Data_lucky_list>()
        {
            @Override
            public void onSuccess(Data_lucky_list data)
            {
                KK_refresh.stopRefresh(pageControl);
                if (data.isDataOkAndToast())
                {
                    // Pages are stored only when the response is valid. The list is still rebuilt
                    // afterwards, so on an error it keeps showing the items already held.
                    pageControl.setCurrPageNum(data.data.currPage, data.data.resultList);
                }
                initList(pageControl.getAllDatas());
            }
        });
    }


    @Override
    public void initListener()
    {
    }


    public void initTitle()
    {
        iv_baokuan_list_back.setOnClickListener(new KKViewOnclickListener()
        {
            @Override
            public void onClickKK(View v)
            {
                getActivity().finish();
            }
        });
        tv_baokuan_list_guize.setOnClickListener(new KKViewOnclickListener()
        {
            @Override
            public void onClickKK(View v)
            {
                BangZhuFragment.byDataAppUrl("lucky/ruleapp.htm", "爆款规则").go();
            }
        });

        // The scroll offset is kept in the listener as a running sum of dy values.
        recycleView.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            int all = 0;
            int top = CommonTool.dip2px(47);

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy)
            {
                super.onScrolled(recyclerView, dx, dy);
                all += dy;
                // With dip2px(47) equal to 94 px, scrolling down 100 px gives a white bar, dark
                // back icon and visible divider line. Scrolling back up 10 px leaves 90 and
                // restores the transparent style.
                if (all > top)
                {
                    vg_baokuan_list_title.setBackgroundColor(Color.WHITE);
                    iv_baokuan_list_back.setImageResource(R.drawable.icon_back_black);
                    iv_baokuan_list_title.setImageResource(R.drawable.index_title_popula);
                    UiTool.setTextColor(tv_baokuan_list_guize, R.color.tv_h1);
                    v_baokuan_list_title_line.setVisibility(View.VISIBLE);
                }
                else
                {
                    vg_baokuan_list_title.setBackgroundColor(Color.TRANSPARENT);
                    iv_baokuan_list_back.setImageResource(R.drawable.icon_back_white);
                    iv_baokuan_list_title.setImageResource(R.drawable.hot_title);
                    UiTool.setTextColor(tv_baokuan_list_guize, R.color.white);
                    v_baokuan_list_title_line.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    RecyclerView.ItemDecoration itemDecoration;

    public void initList(List<Data_lucky_detail.LuckyGoodsBean> list)
    {
        // The decoration is created once, because initList runs after every page load and adding
        // it again would stack the spacing.
        if (itemDecoration == null)
        {
            final int dividerNormal = CommonTool.dip2px(10f);
            itemDecoration = new RecyclerView.ItemDecoration()
            {

                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
                {
                    super.getItemOffsets(outRect, view, parent, state);
                    // The header at position 0 gets no spacing; every other row gets 10dp on the
                    // left, right and bottom.
                    if (parent.getChildAdapterPosition(view) == 0)
                        return;
                    outRect.set(dividerNormal, 0, dividerNormal, dividerNormal);
                }
            };
            recycleView.addItemDecoration(itemDecoration);
        }

        List<Data_lucky_detail.LuckyGoodsBean> newList = new ArrayList<>();

        // The empty bean only takes position 0 for the header, so adapter positions match indexes
        // in finalList.
        newList.add(new Data_lucky_detail.LuckyGoodsBean());
        if (list != null)
        {
            newList.addAll(list);
        }
        list = newList;
        final int[] types = {R.layout.shangpin_xiangqing_baokuan_list_item, R.layout.shangpin_xiangqing_baokuan_list_top};
        final List<Data_lucky_detail.LuckyGoodsBean> finalList = list;
        recycleView.setData(list, types, types, new KKSimpleRecycleView.KKRecycleAdapter()
        {
            @Override
            public void initData(int position, int type, View view)
            {
                super.initData(position, type, view);
                // Header rows are not bound; only item rows are filled from their bean.
                if (type == types[0])
                {
                    initBaoKuanItem(view, finalList.get(position));
                }
            }


            @Override
            public int getItemViewType(int position)
            {
                if (position == 0)
                    return types[1];
                return types[0];
            }
        });
    }


    /**
     * Passing a LuckyGoodsBean to setShangPinBaseInfo requires it to be a GoodsBean subtype, which
     * fills the shared name, image, price and bonus views.
     */
    public static void initBaoKuanItem(View view, final Data_lucky_detail.LuckyGoodsBean item)
    {
        ShangPingInfo.setShangPinBaseInfo(view, item);

        // States 0 to 3 each pick a tag image; any other state leaves the id at 0.
        int tag = 0;
        if (item.state == 0)
        {
            tag = R.drawable.index_tag_waiting;
        }
        else if (item.state == 1)
        {
            tag = R.drawable.index_tag_buying;
        }
        else if (item.state == 2)
        {
            tag = R.drawable.index_tag_ing;
        }
        else if (item.state == 3)
        {
            tag = R.drawable.index_tag_not;
        }
        loadImage(view, R.id.iv_baokuan_tag, tag);
        UiTool.setTextView(view, R.id.tv_baokuan_max, "最高得" + Common.getPrice2RMB(item.amount0));

        UiTool.setTextView(view, R.id.tv_baokuan_share, "分享赚" + Common.getPrice2RMB(item.shareBonus));
        UiTool.setTextView(view, R.id.tv_baokuan_qishu, "第" + item.issue + "期");
        // Remaining stock is the total minus the number sold. For example, a total of 100 with 30
        // sold shows 70 left and a progress bar at 30 of 100.
        UiTool.setTextView(view, R.id.tv_baokuan_shengyu, "余" + (item.sellTotal - item.sellCount));
        UiTool.setTextView(view, R.id.tv_baokuan_gong, "共" + item.sellTotal);

        ProgressBar progressbar = (ProgressBar) view.findViewById(R.id.progress_baokuan);
        if (progressbar != null)
        {
            progressbar.setMax(item.sellTotal);
            progressbar.setProgress(item.sellCount);
        }
        view.setOnClickListener(new KKViewOnclickListener()
        {
            @Override
            public void onClickKK(View v)
            {
                // Opens the detail screen for this draw, identified by its issue number.
                BaoKuanShangPinXiangQingFragment.byData(item.issue).go();
            }
        });
    }


}
