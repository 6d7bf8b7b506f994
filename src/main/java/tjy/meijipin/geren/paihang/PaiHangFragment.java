/*
 * Shows the ranking page: initData sets its title and adjusts the status bar alpha, and
 * initContentViewId supplies the paihang layout; no listeners are added.
 */
package tjy.meijipin.geren.paihang;

import tjy.meijipin.R;

import dortaro.common.Common;
import dortaro.parent.ParentFragment;

public class PaiHangFragment  extends ParentFragment
{
    @Override
    public void initData()
    {
        titleTool.setTitle("排行榜");
        Common.setStatusBarAlpha(getActivity());

    }

    @Override
    public void initListener()
    {

    }

    @Override
    public int initContentViewId()
    {
        return R.layout.paihang;
    }
}
