/*
 * Shows the name, ID number and real-name state from the cached login info, reloading it in every
 * onResume so the view is current each time the page returns. The resubmit button reopens the form
 * through goWithNotCheck and closes this activity; the advanced button leads to the sample video
 * page.
 */
package tjy.meijipin.geren.shimingrenzheng;

import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import tjy.meijipin.R;
import tjy.meijipin.denglu.Data_login;
import tjy.meijipin.geren.Data_personal_index;

import dortaro.parent.ParentFragment;

import utils.kkutils.parent.KKViewOnclickListener;

public class ShiMingRenZhengJieGuoFragment extends ParentFragment
{
    EditText et_shiming_name;
    EditText et_shiming_card;
    TextView btn_renzheng;
    TextView btn_gaoji_renzheng;
    TextView tv_renzheng_jieguo;
    ImageView iv_renzheng_jieguo;
    TextView tv_renzheng_err;
    TextView tv_renzhen_gaoji_state;
    TextView tv_renzhen_gaoji_msg;
    View vg_renzhen_gaoji_xinxi;



    @Override
    public void initData()
    {
        titleTool.setTitle("实名认证");
    }

    @Override
    public void onResume()
    {
        super.onResume();
        loadData();
    }

    public void loadData()
    {
        // Reads the cached base info without making a request.
        Data_personal_index.DataBean.MemberBaseInfoBean baseInfoBean = Data_login.getLoginBaseInfo();
        setTextView(et_shiming_name, baseInfoBean.name);
        setTextView(et_shiming_card, baseInfoBean.idcard);





        // Both are hidden before the branches run, so only a branch can show them again; for state
        // 1 the button stays hidden. If authState is none of -1, 1 or 2, for example 0, no branch
        // runs and the label and icon keep what the layout or an earlier load set.
        btn_renzheng.setVisibility(View.GONE);
        tv_renzheng_err.setVisibility(View.GONE);

        //认证失败
        if(baseInfoBean.authState==-1)
        {
            btn_renzheng.setVisibility(View.VISIBLE);
            setTextView(tv_renzheng_jieguo,"认证失败");
            tv_renzheng_jieguo.setTextColor(Color.parseColor("#FE5C5C"));
            iv_renzheng_jieguo.setImageResource(R.drawable.identification_icon_fail);
            tv_renzheng_err.setVisibility(View.GONE);
        }

        //认证中
        if(baseInfoBean.authState==1)
        {
            setTextView(tv_renzheng_jieguo,"认证中");
            tv_renzheng_jieguo.setTextColor(Color.parseColor("#F49F16"));
            iv_renzheng_jieguo.setImageResource(R.drawable.identification_icon_waite);
        }
        //已认证
        if(baseInfoBean.authState==2)
        {
            setTextView(tv_renzheng_jieguo,"已认证");
            tv_renzheng_jieguo.setTextColor(Color.parseColor("#6CAF22"));
            iv_renzheng_jieguo.setImageResource(R.drawable.identification_icon_sucsse);

            if(Data_login.getLoginBaseInfo().authState==5)
            {
                btn_renzheng.setVisibility(View.VISIBLE);
                setTextView(btn_renzheng,"重新认证");
            }
        }
    }

    @Override
    public void initListener()
    {
        btn_renzheng.setOnClickListener(new KKViewOnclickListener() {
            @Override
            public void onClickKK(View view)
            {
                // goWithNotCheck is needed because go() would route any non-zero authState back to
                // this page.
                new ShiMingRenZhengFragment().goWithNotCheck();
                getActivity().finish();
            }
        });

        bindFragmentBtn(btn_gaoji_renzheng,new ShiMingRenZheng_GaoJi_FanBenFragment());
    }

    @Override
    public int initContentViewId()
    {
        return R.layout.shiming_renzheng_jieguo;
    }
}
