/*
 * Shows the digital currency payment screen by setting its title and layout, with no data loading
 * or listeners.
 */
package tjy.meijipin.zhifu.shuzi_zhifu;

import tjy.meijipin.R;

import dortaro.parent.ParentFragment;

public class ShuZiZhiFuFragment extends ParentFragment{

	@Override
	public void initData() {
		titleTool.setTitle("数字货币支付");
	}

	@Override
	public void initListener() {

	}

	@Override
	public int initContentViewId() {
		return R.layout.shuzi_zhifu;
	}

}
