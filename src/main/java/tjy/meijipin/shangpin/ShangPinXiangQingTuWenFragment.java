/*
 * Shows a product's rich-text description in a web view, loading it at most once and only after
 * the fragment is both visible and holding its product data. byData stores the product in the
 * arguments bundle, and initData reads it back. Both initData and setUserVisibleHint call
 * initTuWen, so whichever of the two runs last with every condition met does the load.
 * initTuWenXiangQing wraps the HTML fragment in a full page before handing it to the web view.
 */
package tjy.meijipin.shangpin;

import android.os.Bundle;

import tjy.meijipin.R;

import dortaro.parent.ParentFragment;
import dortaro.parent.XWebView;

import utils.kkutils.common.LogTool;
import utils.kkutils.common.StringTool;

//图文
public class ShangPinXiangQingTuWenFragment extends ParentFragment
{
    XWebView webView;

    /**
     * Stays null until initData runs, so a visibility change that comes earlier is skipped by the
     * null check in initTuWen.
     */
    Data_goods_details data_goods_details;

    /**
     * Set before loading so that later visibility toggles never reload the page.
     */
    boolean hasLoad = false;

    @Override
    public int initContentViewId()
    {
        setUseCacheView(false);
        return R.layout.shangpin_xiangqing_tuwen;
    }


    public static ShangPinXiangQingTuWenFragment byData(Data_goods_details data)
    {
        ShangPinXiangQingTuWenFragment fgm = new ShangPinXiangQingTuWenFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", data);
        fgm.setArguments(bundle);
        return fgm;
    }

    @Override
    public void initData()
    {
        data_goods_details = (Data_goods_details) getArgument("data", new Data_goods_details());
        initTuWen();
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        initTuWen();
    }

    public void initTuWen()
    {
        if (getUserVisibleHint() && !hasLoad && data_goods_details != null)
        {
            hasLoad = true;
            initTuWenXiangQing(webView, data_goods_details.data.goods.desc);
        }
    }

    /**
     * Static, so other screens can render description HTML into their own web view the same way.
     */
    public static void initTuWenXiangQing(XWebView webView, String html)
    {
        try
        {
            String content = "<html><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\"><body>";
            // Makes every image fill the page width, for example "<img src=a>" becomes "<img
            // width=100% src=a>"; a null html throws here and is logged below.
            content += html.replaceAll("<img", "<img width=100%") + "</body></html>";
            if (!StringTool.isEmpty(content))
            {
                webView.loadData(content, "text/html; charset=UTF-8", "UTF-8");
            }
        }
        catch (Exception ex)
        {
            LogTool.ex(ex);
        }
    }

    @Override
    public void initListener()
    {
    }

}
