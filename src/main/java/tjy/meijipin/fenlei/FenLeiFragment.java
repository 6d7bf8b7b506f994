/*
 * Shows the category screen: a left list of top-level categories and a right grid with the
 * selected category's subcategories. When that category has recommended brands, the grid starts
 * with a brands row. initData wires the title and search entries and calls loadData, which stores
 * a good response and passes it to initLeft. initLeft builds the left list and a shared check
 * group. Checking a left row, or the direct call made for the first category, leads to initRight,
 * which rebuilds the right grid from scratch for that category.
 */
package tjy.meijipin.fenlei;

import android.util.TypedValue;
import android.view.View;
import android.widget.CompoundButton;

import java.util.ArrayList;
import java.util.List;

import tjy.meijipin.R;
import tjy.meijipin.fenlei.Data_category_categorys.DataBean;
import tjy.meijipin.shangpin.list.ShangPinFenLei_2_Fragment;
import tjy.meijipin.shangpin.list.ShangPinSouShuoFragment;
import tjy.meijipin.sousuo.SouShuoFragment;

import dortaro.parent.ParentFragment;

import utils.kkutils.common.CollectionsTool;
import utils.kkutils.common.LogTool;
import utils.kkutils.common.StringTool;
import utils.kkutils.common.UiTool;
import utils.kkutils.http.HttpUiCallBack;
import utils.kkutils.parent.KKViewOnclickListener;
import utils.kkutils.ui.CommonButtonTool;
import utils.kkutils.ui.KKSimpleRecycleView;
import utils.kkutils.ui.recycleview.RecycleViewTool;

public class FenLeiFragment extends ParentFragment {


    View tv_search;
    KKSimpleRecycleView recycler_view_fenlei_left, recycler_view_fenlei_right;


    /**
     * Holds the last good response. It stays null until loadData succeeds, and initLeft does
     * nothing while it is null.
     */
    Data_category_categorys data_category_categorys;

    @Override
    public int initContentViewId() {
        return R.layout.fenlei;
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {

        titleTool.setTitle("商品分类");
        // The title icon opens the search page, while the search field opens the product search
        // page.
        titleTool.setTitleRight(R.drawable.search_fenlei, new KKViewOnclickListener() {
            @Override
            public void onClickKK(View v) {
                new SouShuoFragment().go();
            }
        });
        bindFragmentBtn(tv_search, new ShangPinSouShuoFragment());
        loadData();
    }


    /**
     * Data_category_categorys.load also refreshes the shared category cache. A failed response
     * shows a toast through isDataOkAndToast and leaves the screen unchanged.
     */
    public void loadData() {
        Data_category_categorys.load(new HttpUiCallBack<Data_category_categorys>() {
            @Override
            public void onSuccess(Data_category_categorys data_category_categorys) {
                if (data_category_categorys.isDataOkAndToast()) {
                    FenLeiFragment.this.data_category_categorys = data_category_categorys;
                    initLeft();
                }
            }
        });
    }

    public void initLeft() {

        if (data_category_categorys == null) {
            return;
        }

        // Each bound left row is added to this group, and the group's listener restyles a row
        // whenever its checked state changes.
        final CommonButtonTool commonButtonTool = new CommonButtonTool();

        // Keeps up to 40 scrolled-off rows cached as bound views, so they come back without
        // another initData call.
        recycler_view_fenlei_left.setItemViewCacheSize(40);
        commonButtonTool.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A checked row grows to 15dp bold with the line drawable and shows its category,
                // which is read back from the tag set at bind time. An unchecked row returns to
                // 13dp plain with no drawable.
                if (isChecked) {
                    buttonView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                    buttonView.getPaint().setFakeBoldText(true);
                    UiTool.setCompoundDrawables(getActivity(), buttonView, R.drawable.classify_line, 0, 0, 0);
                    DataBean.CategoryBean bean = (DataBean.CategoryBean) buttonView.getTag();
                    LogTool.s("分类选中了" + bean.children);
                    initRight(bean);
                } else {
                    buttonView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                    buttonView.getPaint().setFakeBoldText(false);
                    UiTool.setCompoundDrawables(getActivity(), buttonView, 0, 0, 0, 0);
                }
            }
        });

        recycler_view_fenlei_left.setData(data_category_categorys.data.allCategory, R.layout.fenlei_left_item, new KKSimpleRecycleView.KKRecycleAdapter() {
            @Override
            public void initData(int position, int layoutId, View view) {
                super.initData(position, layoutId, view);

                final DataBean.CategoryBean bean = data_category_categorys.data.allCategory.get(position);

                CompoundButton cb = view.findViewById(R.id.cb_fenlei_left);
                FenLeiFragment.this.setTextView(cb, bean.name);
                // The tag carries the category to the checked listener, which receives only the
                // button.
                cb.setTag(bean);
                cb.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                commonButtonTool.add(cb);
                // Binding the first row checks it, and through the listener that runs initRight
                // for the first category.
                if (position == 0) {
                    commonButtonTool.setChecked(cb);
                }

            }
        });

        // Filled directly here so the right grid shows the first category before the first left
        // row is bound. As a result, initRight may run twice for that category.
        if (CollectionsTool.NotEmptyList(data_category_categorys.data.allCategory)) {
            initRight(data_category_categorys.data.allCategory.get(0));
        }
    }

    public void initRight(final DataBean.CategoryBean categoryBean) {

        if (categoryBean == null) {
            return;
        }


        // Removes the old spacing decorations first, so the new grid setup does not stack its
        // spacing on top of the spacing left from the previously shown category.
        RecycleViewTool.removeAllDecoration(recycler_view_fenlei_right);

        int headCount = 0;

        // Copied so the placeholder inserted below does not end up in the cached category tree.
        // A category without a children list gets an empty one.
        final List<DataBean.CategoryBean> children = categoryBean.children == null ? new ArrayList<>() : new ArrayList<>(categoryBean.children);

        // An empty bean at the top stands for the recommended brands row
        if (CollectionsTool.NotEmptyList(categoryBean.recommendBrands)) {
            children.add(0, new DataBean.CategoryBean());
            headCount = 1;
        }

        // Sets up three columns. headCount tells the setup how many leading rows form the brand
        // header: 1 with the placeholder, 0 without.
        RecycleViewTool.initRecycleViewGrid(recycler_view_fenlei_right, 3, headCount, 0, 15, null, null);

        int[] layouts = {R.layout.fenlei_right_item_fenlei, R.layout.fenlei_right_item_pinpai};

        LogTool.s("分类初始化1" + children);

        // Example: a category with 2 brands and 5 children gives 6 rows. Row 0 is the placeholder,
        // drawn with the brand layout holding both brands, and rows 1 to 5 are the children.
        recycler_view_fenlei_right.setData(children, layouts, layouts, new KKSimpleRecycleView.KKRecycleAdapter() {
                    @Override
                    public void initData(int position, int layoutId, View view) {
                        super.initData(position, layoutId, view);
                        LogTool.s("分类初始化" + children.get(position));
                        if (layoutId == R.layout.fenlei_right_item_pinpai) {
                            KKSimpleRecycleView kkSimpleRecycleView = view.findViewById(R.id.recycler_view_pinpai);
                            // The brands are an inner grid inside the single placeholder row. A
                            // rebound row drops the spacing of its earlier binding first.
                            RecycleViewTool.removeAllDecoration(kkSimpleRecycleView);
                            RecycleViewTool.initRecycleViewGrid(kkSimpleRecycleView, 3, 0, 10, null, null);
                            kkSimpleRecycleView.setData(categoryBean.recommendBrands, R.layout.fenlei_right_item_pinpai_item, new KKSimpleRecycleView.KKRecycleAdapter() {
                                        @Override
                                        public void initData(int position, int layoutId, View view) {
                                            super.initData(position, layoutId, view);
                                            final DataBean.CategoryBean.RecommendBrandsBean recommendBrandsBean = categoryBean.recommendBrands.get(position);
                                            ParentFragment.loadImage(view, R.id.imgv_pingpai, recommendBrandsBean.trademark);
                                            FenLeiFragment.this.setTextView(view, R.id.tv_pingpai, recommendBrandsBean.name);
                                            view.setOnClickListener(new KKViewOnclickListener() {
                                                @Override
                                                public void onClickKK(View view) {
                                                    recommendBrandsBean.go();
                                                }
                                            });
                                        }
                                    }
                            );
                        } else {
                            // children here includes the placeholder, so position lines up with
                            // the row directly.
                            final DataBean.CategoryBean childBean = children.get(position);
                            FenLeiFragment.this.setTextView(view, R.id.tv_fenlei_right_item, childBean.name);
                            ParentFragment.loadImage(view, R.id.imgv_fenlei_right_item, childBean.image);
                            view.setOnClickListener(new KKViewOnclickListener() {
                                @Override
                                public void onClickKK(View view) {
                                    ShangPinFenLei_2_Fragment.byData(childBean).go();
                                }
                            });
                        }
                    }

                    @Override
                    public int getItemViewType(int position) {
                        // The placeholder's empty serial selects the brand layout, so this relies
                        // on every real child having a non-empty serial.
                        if (StringTool.isEmpty(children.get(position).serial)) {
                            return R.layout.fenlei_right_item_pinpai;
                        } else {
                            return R.layout.fenlei_right_item_fenlei;
                        }
                    }
                }
        );
    }
}
