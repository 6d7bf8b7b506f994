/*
 * Runs the shared region picker with this app's layout and sets its title before the base setup
 * runs; it adds no listeners of its own.
 */
package tjy.meijipin.geren.dizhi;

import tjy.meijipin.R;

import dortaro.common.TitleTool;

import utils.kkutils.fragment.dizhi.KK_XuanZheShouHuoDiZhiFragment;

/**
 * 选择收货地址
 */

public class XuanZheShouHuoDiZhiFragment extends KK_XuanZheShouHuoDiZhiFragment {
    @Override
    public void initData() {
        new TitleTool(getActivity(),parent).setTitle("选择地址");
        super.initData();
    }

    @Override
    public int initContentViewId() {
        return R.layout.fragment_xuanzhe_diqu;
    }

    @Override
    public void initListener() {
    }
}
