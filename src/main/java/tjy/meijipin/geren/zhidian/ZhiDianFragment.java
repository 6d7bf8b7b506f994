/*
 * Shows the 支点 wallet screen: a balance header and a one-page ViewPager holding a MingXiFragment
 * detail list, with both filled from the endpoint in method. It also has buttons that open the
 * transfer and exchange screens. The live instance is kept in a static field from initData until
 * onDestroy. This lets goOrRefresh reload the open screen in place after an exchange instead of
 * stacking a second copy.
 */
package tjy.meijipin.geren.zhidian;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import tjy.meijipin.R;
import tjy.meijipin.geren.yue.Data_personal_cwalletlist;
import tjy.meijipin.geren.yue.MingXiFragment;

import dortaro.common.Common;
import dortaro.parent.ParentFragment;
import dortaro.ui.KTabLayout;

import utils.kkutils.http.HttpUiCallBack;
import utils.kkutils.parent.KKViewOnclickListener;

public class ZhiDianFragment extends ParentFragment {

    /**
     * The endpoint path is shared with the transfer subclass and the detail page, so all of them
     * read the same wallet.
     */
    public static String method = "personal/swalletlist";

    /**
     * Set in initData and cleared in onDestroy; while it is null, goOrRefresh opens a new screen.
     */
    public static ZhiDianFragment zhiDianFragment;

    KTabLayout tab;
    ViewPager viewPager;

    @Override
    public void onDestroy() {
        super.onDestroy();
        zhiDianFragment = null;
    }

    @Override
    public void initData() {
        zhiDianFragment = this;
        titleTool.setTitle("支点");
        Common.setStatusBarAlpha(getActivity());
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return MingXiFragment.byData(method, position);
            }

            @Override
            public int getCount() {
                // Only one page exists, so the tab layout has no second list to switch to.
                return 1;
            }

        });

        loadData();
    }

    public void loadData() {
        // Only the response's remain field is used here; it is formatted by getPrice2 into tv_yue.
        Data_personal_cwalletlist.load(method, "0", 1, 1, new HttpUiCallBack<Data_personal_cwalletlist>() {
            @Override
            public void onSuccess(Data_personal_cwalletlist t) {
                if (t.isDataOkAndToast()) {
                    setTextView(parent, R.id.tv_yue, Common.getPrice2(t.data.remain));
                }
            }
        });
    }

    public static void goOrRefresh() {
        if (null != zhiDianFragment) {
            zhiDianFragment.refresh();
        } else {
            new ZhiDianFragment().go();
        }
    }

    public void refresh() {
        // Reloads the balance header (loadData) and the detail list under the same method and
        // "0" key.
        loadData();
        MingXiFragment.refresh(method, "0");
    }

    @Override
    public void initListener() {
        btn_zhidian_zhuanzhang.setOnClickListener(new KKViewOnclickListener() {
            @Override
            public void onClickKK(View view) {
                new ZhiDianZhuanZhangFragment().go();
            }
        });
        // The exchange screen is wired through bindFragmentBtn, while the transfer button builds
        // its fragment on each click.
        bindFragmentBtn(btn_zhidian_duihuan, new ZhiDianDuiHuanFragment());
    }

    @Override
    public int initContentViewId() {
        return R.layout.zhidian;
    }

    View btn_zhidian_duihuan;

    View btn_zhidian_zhuanzhang;

}
