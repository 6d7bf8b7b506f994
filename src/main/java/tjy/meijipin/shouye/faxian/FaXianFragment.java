/*
 * Fills a pull-to-refresh discovery list with ten test strings, showing the first row in the ad
 * layout and the rest as rounded-image items. No page control is bound, and every load, whatever
 * its page number, replaces the list with the same ten entries.
 */
package tjy.meijipin.shouye.faxian;

import android.view.View;

import tjy.meijipin.R;
import tjy.meijipin.shouye.kandian.KanDianFragment;

import dortaro.parent.ParentFragment;

import utils.kkutils.common.TestData;
import utils.kkutils.ui.KKSimpleRecycleView;
import utils.kkutils.ui.clicp.RoundImageView;
import utils.kkutils.ui.pullrefresh.KKRefreshLayout;

public class FaXianFragment extends ParentFragment {



    KKRefreshLayout KK_refresh;
    KKSimpleRecycleView recycler_view;

    @Override
    public void initData() {

        // Passing null means no page state is tracked, so pageNum is ignored below.
        KK_refresh.bindLoadDataAndRefresh(null, new KKRefreshLayout.LoadListDataInterface() {
            @Override
            public void loadPageData(int pageNum) {

                // Runs on every load, not once at setup.
                recycler_view.setDividerNormal(10);

                final int[] types = new int[]{R.layout.faxian_guanggao_item, R.layout.faxian_item};

                // The same layout array is passed as both arguments; with ten entries, the types
                // below give one ad row and nine item rows.
                recycler_view.setData(TestData.getTestStrList(10), types, types, new KKSimpleRecycleView.KKRecycleAdapter() {
                    @Override
                    public void initData(int position, int layoutId, View view) {
                        super.initData(position, layoutId, view);
                        if (layoutId == R.layout.faxian_item) {
                            RoundImageView img = view.findViewById(R.id.imgv_faxian_item);
                            img.roundViewTool.setRoundCornerDp(3);
                        }
                        if (layoutId == R.layout.faxian_guanggao_item) {
                            // A null ad makes initGuangGaoItem return at once, so the row keeps
                            // its layout's defaults and has no click action.
                            KanDianFragment.initGuangGaoItem(view, null);
                        }
                    }

                    @Override
                    public int getItemViewType(int position) {
                        // Only position 0 uses the ad layout.
                        if (position == 0)
                            return types[0];
                        else
                            return types[1];
                    }
                });
            }
        });
    }

    @Override
    public int initContentViewId() {
        return R.layout.faxian;
    }

    @Override
    public void initListener() {

    }
}
