/*
 * Shows the contribution balance screen. initData sets the title, installs a one-page pager
 * holding a MingXiFragment detail list for the endpoint in method, then calls loadData. loadData
 * requests that endpoint and, on a good response, writes three balances formatted through
 * Common.getPrice2 into the header. It then wires the convert button to
 * ZhiFuCommon.showGongXianDuZhuanPuTong, whose completion runnable reloads the header and
 * refreshes the detail list, so both views reflect the conversion.
 */
package tjy.meijipin.geren.gongxian;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import tjy.meijipin.R;
import tjy.meijipin.geren.yue.Data_personal_cwalletlist;
import tjy.meijipin.geren.yue.MingXiFragment;
import tjy.meijipin.zhifu.ZhiFuCommon;

import dortaro.common.Common;
import dortaro.parent.ParentFragment;

import utils.kkutils.http.HttpUiCallBack;
import utils.kkutils.parent.KKViewOnclickListener;

@Deprecated
public class GongXianFragment extends ParentFragment {
    /**
     * The same endpoint string serves the header request, the detail page and the
     * MingXiFragment.refresh key, so the three stay in step only while they share this value.
     */
    public static String method = "personal/twalletlist";
    ViewPager viewPager;
    View tv_gongxian_zhuanhuan;

    /**
     * Stores index in the fragment arguments under "index".
     */
    public static ParentFragment byData(int index) {
        ParentFragment fragment = new GongXianFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public int initContentViewId() {
        return R.layout.gongxian;
    }

    @Override
    public void initData() {
        titleTool.setTitle("贡献度");
        Common.setStatusBarAlpha(getActivity());
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return MingXiFragment.byData(method, 0);
            }

            @Override
            public int getCount() {
                // A single page, so getItem ignores position and always builds the same detail
                // list.
                return 1;
            }
        });
        loadData();
    }

    @Override
    public void initListener() {
    }

    public void loadData() {
        Data_personal_cwalletlist.load(method, "0", 1, 1, new HttpUiCallBack<Data_personal_cwalletlist>() {
            @Override
            public void onSuccess(Data_personal_cwalletlist data) {
                if (data.isDataOkAndToast()) {
                    setTextView(parent, R.id.tv_yue, Common.getPrice2(data.data.remain));
                    setTextView(parent, R.id.tv_gongxiandu_teshu, Common.getPrice2(data.data.specialRemain));
                    setTextView(parent, R.id.tv_gongxiandu_kezhuanhuan, Common.getPrice2(Double.valueOf(data.data.changeRemain)));
                    // The listener is replaced on every successful load, so a click always uses
                    // the changeRemain and transRatio of the latest response; before the first
                    // good response the button has no listener from this code.
                    tv_gongxian_zhuanhuan.setOnClickListener(new KKViewOnclickListener() {
                        @Override
                        public void onClickKK(View view) {
                            ZhiFuCommon.showGongXianDuZhuanPuTong(data.data.changeRemain, data.data.transRatio, new Runnable() {
                                @Override
                                public void run() {
                                    // Runs after the conversion dialog finishes: the balances are
                                    // fetched again and the detail list keyed by method and "0" is
                                    // told to reload.
                                    loadData();
                                    MingXiFragment.refresh(method, "0");
                                }
                            });
                        }
                    });
                }
            }
        });
    }
}
