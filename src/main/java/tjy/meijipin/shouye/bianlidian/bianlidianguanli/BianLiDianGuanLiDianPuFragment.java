/*
 * Shows the logged-in store's name, address and phone from a single store-info request. It also
 * makes the address open a map page for that store. The phone text is recolored without an
 * underline by a static span helper, which the success callback calls after the text is set.
 */
package tjy.meijipin.shouye.bianlidian.bianlidianguanli;

import android.graphics.Color;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import tjy.meijipin.R;

import dortaro.parent.ParentFragment;

import utils.kkutils.http.HttpUiCallBack;
import utils.kkutils.parent.KKViewOnclickListener;

public class BianLiDianGuanLiDianPuFragment extends ParentFragment {

    @Override
    public void initData() {
        titleTool.setTitle("店铺信息");
        Data_storeinfo_info.load(new HttpUiCallBack<Data_storeinfo_info>() {
            @Override
            public void onSuccess(Data_storeinfo_info data) {
                // Views and the address click listener are set only on an OK response, so after a
                // failed load the address does not respond to taps.
                if (data.isDataOkAndToast()) {
                    setTextView(parent,R.id.tv_dianpu_name,data.data.name);
                    setTextView(parent,R.id.tv_dianpu_dizhi,data.data.address);
                    setTextView(parent,R.id.tv_dianpu_phone,data.data.phone);
                    setTextSpanNotUnderLine(tv_dianpu_phone);

                    tv_dianpu_dizhi.setOnClickListener(new KKViewOnclickListener() {
                        @Override
                        public void onClickKK(View v) {
                            // A latitude of exactly 0 is read as "no location", so the tap does
                            // nothing instead of opening an empty map.
                            if (data.data.latitude != 0) {
                                BianLiDianDiTuFragment.byData(data.data).go();
                            }
                        }
                    });
                }
            }
        });
    }


    //文本颜色改变--不带下划线
    public static void setTextSpanNotUnderLine(TextView tv){

        // The span is subclassed only to control drawing: it turns the underline off and forces
        // the given blue, so the text looks like a plain colored label.
        UnderlineSpan u = new UnderlineSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);//设置去除下划线
                ds.setColor(Color.parseColor("#2A50BD"));
            }
        };
        //判断textview中文字类型
        if(tv.getText() instanceof Spannable){
            //设置去除下划线和颜色
            Spannable sp= (Spannable) tv.getText();
            // The span covers the whole current text; with INCLUSIVE_EXCLUSIVE, characters
            // inserted at the start are covered but characters appended at the end are not.
            sp.setSpan(u, 0, sp.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
    }
    @Override
    public int initContentViewId() {
        return R.layout.bianlidian_guanli_dianpu;
    }

    @Override
    public void initListener() {

    }

    //电话号码
    TextView tv_dianpu_phone;
    //地址
    TextView tv_dianpu_dizhi;
}
