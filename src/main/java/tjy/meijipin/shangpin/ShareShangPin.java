/*
 * Sets up share buttons for products. initShareBaoKuan labels the button with the share reward,
 * then initShareShangPinImp decides whether the button is visible and makes a click open the share
 * dialog with the given share data.
 */
package tjy.meijipin.shangpin;

import android.view.View;
import android.widget.TextView;

import tjy.meijipin.denglu.Data_login;

import dortaro.common.Common;
import dortaro.common.ShareSdkTool;

import utils.kkutils.common.UiTool;
import utils.kkutils.parent.KKViewOnclickListener;

public class ShareShangPin
{
    public static void initShareShangPin(TextView shareView, final double dealPrice, ShareSdkTool.ShareData shareData)
    {
    }

    public static void initShareBaoKuan(TextView shareView, final double dealPrice, ShareSdkTool.ShareData shareData)
    {
        UiTool.setTextView(shareView, "分享赚" + Common.getPrice2RMB(dealPrice));

        initShareShangPinImp(shareView, dealPrice, shareData);
    }

    private static void initShareShangPinImp(TextView shareView, final double dealPrice, ShareSdkTool.ShareData shareData)
    {
        // Only users whose grade is not normal see the button; normal users have it hidden.
        if (!Data_login.isUserGradeNormal())//VIP
        {
            shareView.setVisibility(View.VISIBLE);
        }
        else //普通用户
        {
            shareView.setVisibility(View.GONE);
        }
        // The listener is attached in both cases. shareData is captured by the anonymous class, so
        // it must not be reassigned in this method.
        shareView.setOnClickListener(new KKViewOnclickListener()
        {
            @Override
            public void onClickKK(View v)
            {
                ShareSdkTool.showShare(v.getContext(),"", shareData.shareBean,null);

            }
        });
    }
}
