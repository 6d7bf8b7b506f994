/*
 * Lets the user turn the coupon synthesis reminder on or off. byData packs the current state and a
 * description into arguments, and initData reads them back. The button reads "开通" when the state
 * is 0 and "关闭" otherwise. A tap sends the opposite state through ZhiFuCommon and finishes the
 * activity once that succeeds.
 */
package tjy.meijipin.gouwuquan;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import tjy.meijipin.R;
import tjy.meijipin.zhifu.ZhiFuCommon;

import dortaro.parent.ParentFragment;

import utils.kkutils.parent.KKViewOnclickListener;

public class GouWuQuanHeChengTiXingFragment extends ParentFragment
{
    int couponRemind;
    String content;
    TextView btn_hecheng_tixing;

    public static ParentFragment byData(int couponRemind,String content)
    {
        Bundle args=new Bundle();
        args.putInt("couponRemind", couponRemind);
        args.putString("content", content);
        ParentFragment fragment=new GouWuQuanHeChengTiXingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int initContentViewId() {
        return R.layout.gouwuquan_hecheng_tixing;
    }

    @Override
    public void initListener()
    {

    }

    @Override
    public void initData()
    {
        couponRemind =getArgument("couponRemind", couponRemind);
        // Concatenating with "" makes content a String even if the argument is absent, in which
        // case it becomes the text "null".
        content=getArgument("content", content)+"";
        setTextView(parent, R.id.tv_hecheng_tixing_des,content );
        titleTool.setTitle("合成提醒");
        titleTool.hideLine();
        if(couponRemind==0)
        {
            setTextView(btn_hecheng_tixing,"开通");
        }else{
            setTextView(btn_hecheng_tixing,"关闭");
        }

        btn_hecheng_tixing.setOnClickListener(new KKViewOnclickListener() {
            @Override
            public void onClickKK(View v) {
                // The request asks for the opposite of the current state: 0 becomes 1, and any
                // nonzero value becomes 0.
                ZhiFuCommon.showGouWuQuanHeChengTiXing( couponRemind==0?1:0, new Runnable() {
                    @Override
                    public void run() {
                        // Finishing the activity returns to the previous screen. The coupon
                        // screen's onResume reload then shows the new reminder state.
                        getActivity().finish();//  返回
                    }
                });
            }
        });
    }


}
