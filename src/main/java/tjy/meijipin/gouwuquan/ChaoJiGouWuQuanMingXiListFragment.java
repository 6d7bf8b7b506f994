/*
 * Fills a deprecated details list from ten TestData strings, using three view types that all share
 * one item layout. getItemViewType puts position 0 in type 1 (合成), position 1 in type 2 (出售) and
 * every later position in type 3 (分解). For each bound row, initData builds a fresh list of
 * label/value pairs for that type and hands it to MingXiItem.addItems.
 */
package tjy.meijipin.gouwuquan;

import android.view.View;

import java.util.ArrayList;

import tjy.meijipin.R;

import dortaro.parent.ParentFragment;

import utils.kkutils.common.TestData;
import utils.kkutils.ui.KKSimpleRecycleView;

@Deprecated
public class ChaoJiGouWuQuanMingXiListFragment extends ParentFragment {

    KKSimpleRecycleView recycler_view;

    @Override
    public int initContentViewId() {
        return R.layout.gouwuquan_jilu_list;
    }

    @Override
    public void initData() {
        titleTool.hideTitle(false);
        recycler_view.setDividerNormal(10);
        // types and layOutIds are parallel arrays: the value at index i in types uses the layout
        // at index i in layOutIds.
        final int types[] = {1, 2, 3};
        int layOutIds[] = {R.layout.gouwuquan_jilu_list_item, R.layout.gouwuquan_jilu_list_item, R.layout.gouwuquan_jilu_list_item};
        recycler_view.setData(TestData.getTestStrList(10), types, layOutIds, new KKSimpleRecycleView.KKRecycleAdapter() {
            @Override
            public int getItemViewType(int position) {
                if (position == 0) return types[0];
                if (position == 1) return types[1];
                return types[2];
            }

            @Override
            public void initData(int position, int viewType, View view) {
                super.initData(position, viewType, view);
                // A new list is built on every bind, so rows do not share items. Type 1 adds a
                // consumed-coupon row and type 2 a price row, while type 3 has neither, giving six
                // rows instead of seven.
                ArrayList<MingXiItem> items = new ArrayList<>();
                if (viewType == 1) {//合成
                    MingXiItem.addItem(items, "订单号", "订单号", 0);
                    MingXiItem.addItem(items, "类型", "合成", 0);
                    MingXiItem.addItem(items, "数量", "订单号", 0);
                    MingXiItem.addItem(items, "消耗购物券", "订单号", 0);
                    MingXiItem.addItem(items, "状态", "订单号", 0);
                    MingXiItem.addItem(items, "超级购物券余量", "订单号", 0);
                    MingXiItem.addItem(items, "订单时间", "订单号", 0);
                }
                if (viewType == 2) {//出售
                    MingXiItem.addItem(items, "订单号", "订单号", 0);
                    MingXiItem.addItem(items, "类型", "出售", 0);
                    MingXiItem.addItem(items, "数量", "订单号", 0);
                    MingXiItem.addItem(items, "价格", "订单号", 0);
                    MingXiItem.addItem(items, "状态", "订单号", 0);
                    MingXiItem.addItem(items, "超级购物券余量", "订单号", 0);
                    MingXiItem.addItem(items, "订单时间", "订单号", 0);
                }
                if (viewType == 3) {//分解
                    MingXiItem.addItem(items, "订单号", "订单号", 0);
                    MingXiItem.addItem(items, "类型", "分解", 0);
                    MingXiItem.addItem(items, "数量", "订单号", 0);
                    MingXiItem.addItem(items, "状态", "订单号", 0);
                    MingXiItem.addItem(items, "超级购物券余量", "订单号", 0);
                    MingXiItem.addItem(items, "订单时间", "订单号", 0);
                }
                // MingXiItem.addItems writes the collected pairs into the bound item view.
                MingXiItem.addItems(view, items);//添加条目
            }
        });
    }

    @Override
    public void initListener() {

    }
}
