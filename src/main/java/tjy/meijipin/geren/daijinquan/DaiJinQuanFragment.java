/*
 * Shows a voucher screen whose pager holds a single MingXiFragment for the method endpoint.
 * Separately, it requests the same list through Data_personal_cwalletlist.
 */
package tjy.meijipin.geren.daijinquan;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import tjy.meijipin.R;
import tjy.meijipin.geren.yue.Data_personal_cwalletlist;
import tjy.meijipin.geren.yue.MingXiFragment;

import dortaro.common.Common;
import dortaro.parent.ParentFragment;

import utils.kkutils.http.HttpUiCallBack;

@Deprecated
public class DaiJinQuanFragment extends ParentFragment {

	ViewPager viewPager;
	View tv_gongxian_zhuanhuan;

	@Override
	public void initData() {
		titleTool.setTitle("代金券");
		Common.setStatusBarAlpha(getActivity());


		// getCount is 1, so position is never used; the only page is MingXiFragment for method
		// with index 0.
		viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return MingXiFragment.byData(method,0);
			}

			@Override
			public int getCount() {
				return 1;
			}
		});

		loadData();
	}

	@Override
	public void initListener() {

	}

	/**
	 * Static and shared: both the pager page and loadData read it, so changing it changes the list
	 * both use.
	 */
	public static String method = "personal/vwalletlist";

	public void loadData(){

		// The response is only checked with isDataOkAndToast, which shows a toast on failure;
		// nothing from it is displayed.
		Data_personal_cwalletlist.load(method,"0",1,1,new HttpUiCallBack<Data_personal_cwalletlist>() {
			@Override
			public void onSuccess(Data_personal_cwalletlist data) {

				data.isDataOkAndToast();
			}
		});
	}

	/**
	 * Stores index in the arguments bundle under "index".
	 */
	public static ParentFragment byData(int index){
		ParentFragment fragment = new DaiJinQuanFragment();

		Bundle bundle = new Bundle();
		bundle.putInt("index",index);

		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public int initContentViewId() {
		return R.layout.daijinquan;
	}
}
