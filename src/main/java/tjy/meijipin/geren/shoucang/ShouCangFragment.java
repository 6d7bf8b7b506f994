/*
 * Shows the user's favourites as a paged, pull-to-refresh list, with an edit mode for deleting
 * them in bulk. The refresh layout asks for pages through Data_cart_collectiondata, and
 * pageControl stores them. Each time data or mode changes, initList redraws every row from
 * pageControl's rows. Checking rows sets isChecked on the beans. initChecked then turns those
 * flags into the ids string and the select-all state. The delete button sends ids through
 * Data_cart_delcollection and then triggers a refresh.
 */
package tjy.meijipin.geren.shoucang;

import android.content.DialogInterface;
import android.view.View;
import android.widget.CompoundButton;

import java.util.List;

import tjy.meijipin.R;
import tjy.meijipin.geren.shoucang.Data_cart_collectiondata.DataBean.ShouCangBean;
import tjy.meijipin.shangpin.Data_goods_details;
import tjy.meijipin.shangpin.list.ShangPinListFragment;

import dortaro.parent.ParentFragment;

import utils.kkutils.common.CollectionsTool;
import utils.kkutils.common.CommonTool;
import utils.kkutils.common.StringTool;
import utils.kkutils.http.HttpUiCallBack;
import utils.kkutils.parent.KKViewOnclickListener;
import utils.kkutils.ui.KKSimpleRecycleView;
import utils.kkutils.ui.dialog.DialogTool;
import utils.kkutils.ui.pullrefresh.KKRefreshLayout;
import utils.kkutils.ui.pullrefresh.PageControl;

public class ShouCangFragment extends ParentFragment {
    KKRefreshLayout KK_refresh;
    KKSimpleRecycleView recycler_view;
    View vg_shoucang_bottom;
    CompoundButton cb_shoucang_quanxuan;
    View btn_shoucang_shanchu;

    @Override
    public int initContentViewId() {
        return R.layout.shoucang;
    }

    @Override
    public void initData() {
        titleTool.setTitle("收藏");

        // The refresh layout calls loadPageData with the page it needs and passes pageControl so
        // that paging stays in step.
        KK_refresh.bindLoadDataAndRefresh(pageControl, new KKRefreshLayout.LoadListDataInterface() {
            @Override
            public void loadPageData(int pageNum) {
                Data_cart_collectiondata.load(pageNum, pageControl.getPageSize(),
                        new HttpUiCallBack<Data_cart_collectiondata>() {
                            @Override
                            public void onSuccess(Data_cart_collectiondata data) {
                                // The refresh indicator stops before the result is checked, so it
                                // also stops on an error reply.
                                KK_refresh.stopRefresh(pageControl);
                                if (data.isDataOkAndToast()){
                                    // Hands the server's current page and rows to pageControl,
                                    // whose getAllDatas then feeds initList.
                                    pageControl.setCurrPageNum(data.data.currPage, data.data.resultList);
                                }
                                // Runs even when the reply fails, so the title button and the rows
                                // match whatever pageControl still holds.
                                initList();
                            }
                        });
            }
        });

        // Passing this when relabelling keeps the same listener, so each tap switches between the
        // two states.
        titleTool.setTitleRightTv("编辑", new KKViewOnclickListener() {
            @Override
            public void onClickKK(View v) {
                if (isEdit) {
                    isEdit = false;
                    vg_shoucang_bottom.setVisibility(View.GONE);
                    titleTool.setTitleRightTv("编辑", this);
                } else {
                    isEdit = true;
                    vg_shoucang_bottom.setVisibility(View.VISIBLE);
                    titleTool.setTitleRightTv("完成", this);
                }
                // The list is rebuilt because each row decides in initData whether its checkbox is
                // visible.
                initList();
            }
        });
    }

    /**
     * Holds every loaded row. Loading, select-all and deleting share it.
     */
    PageControl<ShouCangBean> pageControl = new PageControl<>();
    boolean isEdit = false;
    /**
     * The "|"-joined ids of the checked rows. Only initChecked recomputes it, and the delete
     * button reads it.
     */
    String ids = "";

    /**
     * Example: three rows with rows a and b checked give ids "a|b" and a count of 2, which is not
     * 3, so select-all is unchecked. When all three are checked, the count equals the size and
     * select-all is checked.
     */
    public void initChecked(final List<ShouCangBean> allDatas) {
        StringTool.StringItems idItems = new StringTool.StringItems("|");
        int jishu = 0;
        for (ShouCangBean data : allDatas) {
            if (data.isChecked) {
                idItems.addItem(data.id);
                jishu++;
            }
        }
        ids = idItems.toString();
        // The count > 0 test stops an empty list from passing as all selected, since 0 would equal
        // a size of 0.
        if (jishu > 0 && jishu == allDatas.size()) {
            cb_shoucang_quanxuan.setChecked(true);
        } else {
            cb_shoucang_quanxuan.setChecked(false);
        }
    }

    public void initList() {
        final List<ShouCangBean> allDatas = pageControl.getAllDatas();
        // With no rows there is nothing to edit, so the right-hand title text is hidden.
        if (CollectionsTool.isEmptyList(allDatas)) {
            titleTool.setHideRightTv();
        } else {
            titleTool.setShowRightTv();
        }
        initChecked(allDatas);
        recycler_view.setData(allDatas, R.layout.shoucang_item, new KKSimpleRecycleView.KKRecycleAdapter() {
            @Override
            public void initData(int position, int viewType, View convertView) {
                super.initData(position, viewType, convertView);
                final ShouCangBean shouCangBean = allDatas.get(position);
                // The row is copied into a goods bean so the product-list item binder can draw it.
                Data_goods_details.DataBean.GoodsBean goodsBean = new Data_goods_details.DataBean.GoodsBean();
                goodsBean.initByOther(shouCangBean);
                ShangPinListFragment.initListItem(convertView, goodsBean);
                final CompoundButton cb_shoucang = (CompoundButton) convertView.findViewById(R.id.cb_shoucang);
                cb_shoucang.setChecked(shouCangBean.isChecked);
                cb_shoucang.setOnClickListener(new KKViewOnclickListener() {
                    @Override
                    public void onClickKK(View v) {
                        // The click has already toggled the box, so its new state goes into the
                        // bean. Only ids and select-all are recomputed, with no redraw.
                        shouCangBean.isChecked = cb_shoucang.isChecked();
                        initChecked(allDatas);
                    }
                });
                if (isEdit) {
                    cb_shoucang.setVisibility(View.VISIBLE);
                } else {
                    cb_shoucang.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void initListener() {
        cb_shoucang_quanxuan.setOnClickListener(new KKViewOnclickListener() {
            @Override
            public void onClickKK(View v) {
                // Select-all has already toggled, so every row gets its new state. initList then
                // redraws the row checkboxes and recomputes ids.
                List<ShouCangBean> allDatas = pageControl.getAllDatas();
                for (ShouCangBean data : allDatas) {
                    data.isChecked = cb_shoucang_quanxuan.isChecked();
                }
                initList();
            }
        });
        btn_shoucang_shanchu.setOnClickListener(new KKViewOnclickListener() {
            @Override
            public void onClickKK(View v) {
                // Blocks the request when ids is empty, that is when nothing is checked.
                if (StringTool.isEmpty(ids)) {
                    CommonTool.showToast("至少选择一个");
                    return;
                }
                DialogTool.initNormalQueDingDialog("", "是否删除收藏？", "删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showWaitingDialog("");
                        // ids is read when the user confirms, so it holds the selection made
                        // before the dialog opened.
                        Data_cart_delcollection.load(ids, new HttpUiCallBack<Data_cart_delcollection>() {
                            @Override
                            public void onSuccess(Data_cart_delcollection data) {
                                hideWaitingDialog();
                                if (data.isDataOkAndToast()){
                                    // Reloads through the refresh binding, so the deleted rows
                                    // drop out of pageControl and the list.
                                    KK_refresh.autoRefresh();
                                }
                            }
                        });
                    }
                }, "取消").show();
            }
        });

    }
}
