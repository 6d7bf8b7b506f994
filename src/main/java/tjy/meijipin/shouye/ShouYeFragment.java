/*
 * Builds the home screen: a collapsing app bar with two search entries and a scan button, above a
 * radio-button strip and a ViewPager holding four child fragments. initData sets up the title
 * area, search buttons and message badges, then loads personal data. The radio group and the pager
 * keep each other in step: checking a radio selects that tab, and selecting a page clicks the
 * matching radio. A scan started from the button returns through onActivityResult, which hands the
 * result to SaoMaUtils.
 */
package tjy.meijipin.shouye;

import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;
import java.util.List;

import tjy.meijipin.R;
import tjy.meijipin.common.ZhongJiangToast;
import tjy.meijipin.denglu.DengLuFragment;
import tjy.meijipin.geren.Data_personal_index;
import tjy.meijipin.geren.GeRenFragment;
import tjy.meijipin.shangpin.list.ShangPinSouShuoFragment;
import tjy.meijipin.shouye.bianlidian.BianLiDianListFragment;
import tjy.meijipin.shouye.bianlidian.bianlidianguanli.SaoMaUtils;
import tjy.meijipin.shouye.kandian.KanDianFragment;
import tjy.meijipin.shouye.renwu.RenWuFragment;

import dortaro.parent.ParentFragment;
import dortaro.ui.KTabLayout;
import dortaro.ui.RedTextView;

import utils.kkutils.common.CommonTool;
import utils.kkutils.http.HttpUiCallBack;
import utils.kkutils.parent.KKViewOnclickListener;

//app首页
public class ShouYeFragment extends ParentFragment {

    ViewPager viewPager_shouye;
    AppBarLayout app_bar_layout_shouye;
    KTabLayout tab_shouye;
    View topView;
    View tv_search;
    ImageView imgv_msgbg;
    View btn_shouye_scan;
    View imgv_shouye_search;
    View v_shouye_search_bg;
    View vg_search;
    View vg_search_title;
    RadioGroup rg_shouye;

    @Override
    public void initData() {
        initTitle();
        initSearch();
        loadData();
        // The payment-password check runs only after the personal data loads successfully; no
        // failure handling is given here.
        Data_personal_index.load(new HttpUiCallBack<Data_personal_index>() {
            @Override
            public void onSuccess(Data_personal_index data_personal_index) {
                DengLuFragment.checkZhiFuMima();
            }
        });
    }

    public void loadData() {
        // loadData runs both from initData and on every resume, so the badges and toast refresh
        // each time the screen returns; nothing happens while parent is null.
        if (parent != null) {
            GeRenFragment.initXiaoxi(getActivity(), vg_search);
            GeRenFragment.initXiaoxi(getActivity(), vg_search_title);
            ZhongJiangToast.init(parent);
        }
    }

    @Override
    public void setOnResume() {
        super.setOnResume();
        loadData();
    }

    public void initTitle() {
        // 标题栏搜索框在顶部折叠后才显示
        app_bar_layout_shouye.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            // old holds the last offset so visibility changes only when the bar has actually
            // moved; max is 38dp in pixels, e.g. 114px at density 3, so an offset of -120 shows
            // the title search box and -100 hides it.
            int old = 0;
            int max = CommonTool.dip2px(38);

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (old != verticalOffset) {
                    if (verticalOffset <= -max) {
                        vg_search_title.setVisibility(View.VISIBLE);
                    } else {
                        vg_search_title.setVisibility(View.INVISIBLE);
                    }
                }
                old = verticalOffset;
            }
        });
        List<Fragment> list = new ArrayList<>();
        list.add(new ShouYeChildFragment());
        list.add(new BianLiDianListFragment());
        list.add(new KanDianFragment());
        list.add(new RenWuFragment());
        // The fragment list, the titles and the radio children in rg_shouye must stay in the same
        // order, because the radio's child index is used as the tab position.
        tab_shouye.initViewPager(getChildFragmentManager(), viewPager_shouye, list, "首页", "线下店", "看点", "任务");

        RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                RadioButton checkedRadioButton = group.findViewById(checkedId);//获取当前选中的那个RadioButton
                checkedRadioButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);//设置选中的字体大小
                checkedRadioButton.getPaint().setFakeBoldText(true);
                // Every child of the group is cast to RedTextView, so the group may hold only that
                // type; the checked one shows its red marker while the rest shrink to 18dp and
                // hide theirs.
                for (int i = 0; i < group.getChildCount(); i++) {
                    RedTextView radio = (RedTextView) group.getChildAt(i);
                    if (radio != checkedRadioButton) {
                        radio.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                        radio.getPaint().setFakeBoldText(true);
                        radio.showRed(false);
                    } else {
                        radio.showRed(true);
                    }
                }

                // The checked radio's index among the group's children picks the tab, e.g. the
                // third radio selects the "看点" page.
                tab_shouye.setCurrentTab(group.indexOfChild(checkedRadioButton));
            }
        };
        rg_shouye.setOnCheckedChangeListener(checkedChangeListener);
        ((RadioButton) rg_shouye.getChildAt(0)).setChecked(true);
        viewPager_shouye.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Clicking the radio at the swiped-to position checks it, which runs the checked
                // listener and restyles the strip to match the page.
                rg_shouye.getChildAt(position).performClick();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public void initSearch() {
        // Each search entry gets its own ShangPinSouShuoFragment instance.
        bindFragmentBtn(tv_search, new ShangPinSouShuoFragment());
        bindFragmentBtn(imgv_shouye_search, new ShangPinSouShuoFragment());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request and result codes are passed through unchanged, so SaoMaUtils decides whether
        // this result belongs to a scan it started.
        SaoMaUtils.parseScan(this, requestCode, resultCode, data);
    }

    @Override
    public void initListener() {
        btn_shouye_scan.setOnClickListener(new KKViewOnclickListener() {
            @Override
            public void onClickKK(View v) {
                // The scan is started with this fragment, so its result comes back to this
                // fragment's onActivityResult.
                SaoMaUtils.scan(ShouYeFragment.this);
            }
        });
    }

    @Override
    public int initContentViewId() {
        return R.layout.shouye;
    }
}
