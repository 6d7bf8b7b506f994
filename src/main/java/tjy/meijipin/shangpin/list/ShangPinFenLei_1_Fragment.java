/*
 * A first-level category screen that hosts a ShangPinListFragment child above a horizontal strip
 * of sub-category tabs. initData resolves the category either by looking up a "serial" argument or
 * from a serialized "categoryBean" argument, then builds the views. initTitle gets the child list
 * and sets its serial and first sub. initTab binds the tabs so that checking one writes its serial
 * into the list's sub and reloads. The static factories build that bean from a serial, a category,
 * a brand or a theme.
 */
package tjy.meijipin.shangpin.list;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;

import tjy.meijipin.R;
import tjy.meijipin.fenlei.Data_category_categorys;
import tjy.meijipin.gouwuche.GouWuCheFragment;
import tjy.meijipin.shouye_shejiao.Data_api_index_detail;

import dortaro.common.Link;
import dortaro.parent.ParentFragment;

import utils.kkutils.common.CollectionsTool;
import utils.kkutils.common.StringTool;
import utils.kkutils.parent.KKParentFragment;
import utils.kkutils.parent.KKViewOnclickListener;
import utils.kkutils.ui.CommonButtonTool;
import utils.kkutils.ui.KKSimpleRecycleView;
import utils.kkutils.ui.StatusBarTool;

public class ShangPinFenLei_1_Fragment extends ParentFragment {

    public KKSimpleRecycleView recycler_view_fenlei_tab;
    public ShangPinListFragment fragment;

    public Data_category_categorys.DataBean.CategoryBean categoryBean;
    public String serial;

    @Override
    public int initContentViewId() {
        return R.layout.shangpin_fenlei_1;
    }

    @Override
    public void initData() {

        StatusBarTool.setStatusBarColor(getActivity(), getResources().getColor(R.color.index_hongse));

        // Concatenating with "" turns whatever the argument lookup returns into a String before
        // the emptiness check.
        serial = "" + getArgument("serial", "");
        if (StringTool.notEmpty(serial)) {
            categoryBean = Data_category_categorys.getCategoryBean(serial);
        } else {
            categoryBean = (Data_category_categorys.DataBean.CategoryBean) getArgument("categoryBean", new Data_category_categorys.DataBean.CategoryBean());
        }

        // If no bean is resolved, none of the views are set up.
        if (categoryBean != null) {
            // A "name" parameter parsed from the serial replaces the category's display name when
            // it is non-empty.
            Object name = Link.TargetLink.getParams(serial).get("name");
            if (StringTool.notEmpty("" + name)) {
                categoryBean.name = "" + name;
            }

            initViews();
        }
    }

    @Override
    public void initListener() {

    }


    /**
     * Prepends an "all" tab with an empty serial when the first child has a non-empty serial. An
     * empty sub makes the list fall back to the parent serial (for themes, Data_shangpin_list then
     * uses the parent theme id). Because the inserted tab has an empty serial, running this again
     * on the same bean does not insert a second one.
     */
    public void initViews() {
        if (CollectionsTool.NotEmptyList(categoryBean.children))
            if (StringTool.notEmpty(categoryBean.children.get(0).serial)) {
                Data_category_categorys.DataBean.CategoryBean quanbu = new Data_category_categorys.DataBean.CategoryBean();
                quanbu.name = "全部";
                quanbu.serial = "";
                categoryBean.children.add(0, quanbu);
            }

        // initTitle runs before initTab so that the fragment field, which the tab listener writes
        // to, is already set.
        fragment = initTitle();
        titleTool.hideLine();
        initTab();
    }

    /**
     * Tabs form one checkable group. The strip is hidden when there are no children, for example
     * for a brand or a theme without sub themes.
     */
    public void initTab() {
        CommonButtonTool commonButtonTool = new CommonButtonTool();
        if (CollectionsTool.isEmptyList(categoryBean.children)) {
            recycler_view_fenlei_tab.setVisibility(View.GONE);
        } else {
            recycler_view_fenlei_tab.setVisibility(View.VISIBLE);
        }
        recycler_view_fenlei_tab.setLayoutManager(
                new LinearLayoutManager(
                        getContext(), LinearLayoutManager.HORIZONTAL, false));
        recycler_view_fenlei_tab.setData(
                categoryBean.children, R.layout.shangpin_fenlei_1_tab_item,
                new KKSimpleRecycleView.KKRecycleAdapter() {
                    @Override
                    public void initData(int position, int viewType, View view) {
                        super.initData(position, viewType, view);
                        CompoundButton rb_fenlei_tab = view.findViewById(R.id.rb_fenlei_tab);
                        // Each bound tab joins the group, and the tab at position 0 starts
                        // checked. On the first bind that check happens before the group's
                        // listener is attached, so the first load comes from the refresh in
                        // initTitle, not from this listener.
                        commonButtonTool.add(rb_fenlei_tab);
                        if (position == 0) commonButtonTool.setChecked(rb_fenlei_tab);
                        Data_category_categorys.DataBean.CategoryBean item = categoryBean.children.get(position);
                        setTextView(rb_fenlei_tab, item.name);
                        // The tag carries the child's serial, which the listener later copies into
                        // the list's sub.
                        rb_fenlei_tab.setTag(item.serial);
                        commonButtonTool.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                if (isChecked) {
                                    fragment.sub = "" + buttonView.getTag();
                                    fragment.refresh();
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Uses the shared title helper, then points the list at this category. After initViews, the
     * first child is the "all" tab, so sub usually starts empty. The right title button set by the
     * helper is replaced with a different cart icon. The method then rounds the sort bar and
     * triggers the first load.
     */
    public ShangPinListFragment initTitle() {
        ShangPinListFragment fragment = ShangPinFenLei_2_Fragment.initTitle(this, titleTool, categoryBean.name);
        fragment.serial = categoryBean.serial;
        if (CollectionsTool.NotEmptyList(categoryBean.children))
            fragment.sub = categoryBean.children.get(0).serial;
        titleTool.setTitleRight(R.drawable.search_icon_cart, new KKViewOnclickListener() {
            @Override
            public void onClickKK(View v) {
                GouWuCheFragment.byData().go();
            }
        });
        fragment.setSortBarYuanJiao();
        fragment.refresh();
        return fragment;
    }


    /**
     * Opens the screen by serial; initData looks up the category from it.
     */
    public static ParentFragment byData(String serial) {
        Bundle bundle = new Bundle();
        bundle.putString("serial", serial);
        ParentFragment fragment = new ShangPinFenLei_1_Fragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    public static ParentFragment byData(Data_category_categorys.DataBean.CategoryBean categoryBean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("categoryBean", categoryBean);
        ParentFragment fragment = new ShangPinFenLei_1_Fragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * Turns a recommended brand into a category with no children, so the tab strip is hidden and
     * sub stays null.
     */
    public static ParentFragment byDataPinPai(Data_category_categorys.DataBean.CategoryBean.RecommendBrandsBean pinpai) {
        Data_category_categorys.DataBean.CategoryBean categoryBean = new Data_category_categorys.DataBean.CategoryBean();
        categoryBean.name = pinpai.name;
        categoryBean.serial = pinpai.serial;
        categoryBean.children = new ArrayList<>();
        return byData(categoryBean);
    }

    /**
     * Maps a theme to a category whose serial is "theme" plus the id. Id 7 becomes "theme7", and
     * each sub theme becomes a child tab the same way. Data_shangpin_list later strips the prefix
     * to build themeId.
     */
    public static KKParentFragment byData(Data_api_index_detail.DataBean.ThemesBean mTheme) {
        Data_category_categorys.DataBean.CategoryBean categoryBean = new Data_category_categorys.DataBean.CategoryBean();
        categoryBean.name = mTheme.name;
        categoryBean.serial = "theme" + mTheme.id;
        categoryBean.children = new ArrayList<>();
        if (CollectionsTool.NotEmptyList(mTheme.subThemes))
            for (Data_api_index_detail.DataBean.ThemesBean item : mTheme.subThemes) {
                Data_category_categorys.DataBean.CategoryBean subCategoryBean = new Data_category_categorys.DataBean.CategoryBean();
                subCategoryBean.name = item.name;
                subCategoryBean.serial = "theme" + item.id;
                categoryBean.children.add(subCategoryBean);
            }
        return byData(categoryBean);
    }

}
