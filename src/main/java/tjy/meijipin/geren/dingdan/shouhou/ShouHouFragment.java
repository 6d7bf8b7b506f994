/*
 * Shows an after-sale list page that fills its recycler with ten generated test strings bound to
 * the shouhou_item layout. The adapter only runs the base binding, so rows show no per-item data,
 * and initListener sets no listeners.
 */
package tjy.meijipin.geren.dingdan.shouhou;

import android.view.View;

import tjy.meijipin.R;

import dortaro.parent.ParentFragment;

import utils.kkutils.common.TestData;
import utils.kkutils.ui.KKSimpleRecycleView;

public class ShouHouFragment extends ParentFragment {
    KKSimpleRecycleView recycler_view;

    @Override
    public int initContentViewId() {
        return R.layout.list_normal_hui;
    }

    @Override
    public void initData() {
        titleTool.setTitle("退换/售后");
        recycler_view.setData(TestData.getTestStrList(10),R.layout.shouhou_item, new KKSimpleRecycleView.KKRecycleAdapter(){
            @Override
            public void initData(int position, int viewType, View view) {
                super.initData(position, viewType, view);
            }
        });
    }

    @Override
    public void initListener() {
    }
}
