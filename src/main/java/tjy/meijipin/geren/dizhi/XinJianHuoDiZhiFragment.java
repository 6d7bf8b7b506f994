/*
 * Edits an existing delivery address or creates a new one. A null addressesBean argument means add
 * mode. A present one fills the fields, adds a delete action to the title bar and seeds
 * diZhiChoose with its region. The region row opens the picker for a result, and onActivityResult
 * replaces diZhiChoose and the shown region. The confirm button checks four fields, saves through
 * Data_address_addaddress, broadcasts a list reload and closes the activity.
 */
package tjy.meijipin.geren.dizhi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import tjy.meijipin.R;

import dortaro.parent.ParentFragment;

import utils.kkutils.common.CommonTool;
import utils.kkutils.common.LogTool;
import utils.kkutils.common.StringTool;
import utils.kkutils.fragment.dizhi.KK_XuanZheShouHuoDiZhiFragment;
import utils.kkutils.http.HttpUiCallBack;
import utils.kkutils.parent.KKViewOnclickListener;

/**
 * 新建或修改地址
 */

public class XinJianHuoDiZhiFragment extends ParentFragment {
    TextView et_address_shouhuoren;
    TextView et_address_phone;
    TextView tv_address_diqu;
    TextView et_address_detail;
    View vg_xuanzhe_diqu;
    View btn_address_queding;
    CompoundButton cb_address_default;
    //如果是修改时，可以设置这个
    Data_address_list.DataBean.AddressesBean addressesBean;
    /**
     * Holds the region that saving reads province, city and area from. It is set either from the
     * edited address or from the picker result.
     */
    KK_XuanZheShouHuoDiZhiFragment.DiZhiChoose diZhiChoose;
    @Override
    public int initContentViewId() {
        return R.layout.fragment_shangpin_shouhuoguanli_xinjian;
    }

    @Override
    public void initData() {
        // A default of null selects add mode.
        addressesBean = getArgument("addressesBean",null);
        if(addressesBean == null){
            titleTool.setTitle("新增收货地址");
        }else{
            titleTool.setTitle("修改收货地址");
            titleTool.setTitleRightTv("删除", new KKViewOnclickListener() {
                @Override
                public void onClickKK(View v) {
                    // After a successful delete the activity closes; the list reloads through the
                    // broadcast that shanchuDiZhi sends.
                    DiZhiGuanLiFragment.shanchuDiZhi(addressesBean, new Runnable() {
                        @Override
                        public void run() {
                            getActivity().finish();
                        }
                    });
                }
            });

            setTextView(et_address_shouhuoren,addressesBean.name);
            setTextView(et_address_phone,addressesBean.phone);
            setTextView(et_address_detail,addressesBean.address);
            setTextView(tv_address_diqu,addressesBean.province +" "+ addressesBean.city +" "+ addressesBean.area);
            cb_address_default.setChecked(addressesBean.isDefault == 1);
            // Seeding from the stored region means that saving without reopening the picker keeps
            // the old province, city and area.
            diZhiChoose = new KK_XuanZheShouHuoDiZhiFragment.DiZhiChoose();
            diZhiChoose.address_country = addressesBean.country;
            diZhiChoose.address_province = addressesBean.province;
            diZhiChoose.address_city = addressesBean.city;
            diZhiChoose.address_area = addressesBean.area;
        }
    }

    @Override
    public void initListener() {
        vg_xuanzhe_diqu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the picker with request code 1; onActivityResult does not check this code.
                new XuanZheShouHuoDiZhiFragment().goForResult(XinJianHuoDiZhiFragment.this,1);
            }
        });
        btn_address_queding.setOnClickListener(new KKViewOnclickListener() {
            @Override
            public void onClickKK(View v) {
                // Fields are trimmed and checked in the order name, phone, region, detail. The
                // first empty one shows its message and stops the save.
                String name = et_address_shouhuoren.getText().toString().trim();
                if(StringTool.isEmpty(name)){
                    CommonTool.showToast("请填写收货人");
                    return;
                }
                String phone = et_address_phone.getText().toString().trim();
                if(StringTool.isEmpty(phone)){
                    CommonTool.showToast("请填写联系方式");
                    return;
                }
                // The region is checked by its shown text, while the value actually sent is
                // rebuilt from diZhiChoose below.
                String address = tv_address_diqu.getText().toString().trim();
                if(StringTool.isEmpty(address)){
                    CommonTool.showToast("请选择地区");
                    return;
                }
                String detail = et_address_detail.getText().toString().trim();
                if(StringTool.isEmpty(detail)){
                    CommonTool.showToast("请填写详细地址");
                    return;
                }
                boolean _default = cb_address_default.isChecked();
                // An empty id makes Data_address_addaddress use the add endpoint, while an
                // existing id makes it use the update endpoint.
                String addressId = addressesBean==null? "":addressesBean.id;
                showWaitingDialog("");
                // The detail text goes as the address parameter, and the region goes as addrs
                // joined by spaces; for example, province P, city C and area A give "P C A".
                Data_address_addaddress.load(addressId, name, phone,detail,
                        diZhiChoose.address_province +" "+ diZhiChoose.address_city +" "+ diZhiChoose.address_area,
                        _default, new HttpUiCallBack<Data_address_addaddress>() {
                    @Override
                    public void onSuccess(Data_address_addaddress data_address_addaddress) {
                        hideWaitingDialog();
                        if(data_address_addaddress.isDataOkAndToast()){
                            CommonTool.showToast("操作成功");
                            DiZhiGuanLiFragment.refresh();
                            getActivity().finish();
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        try {
            if(intent!=null && intent.getExtras() != null){
                diZhiChoose = XuanZheShouHuoDiZhiFragment.getDiZhiByIntent(intent);
                setTextView(tv_address_diqu,diZhiChoose.address_province +" "+ diZhiChoose.address_city +" "+ diZhiChoose.address_area);
            }
        }catch (Exception e){
            LogTool.ex(e);
        }
    }

    /**
     * Passes the address as a Serializable argument under the key that initData reads; passing
     * null gives add mode.
     */
    public static XinJianHuoDiZhiFragment byData(Data_address_list.DataBean.AddressesBean addressesBean){
        XinJianHuoDiZhiFragment fragment = new XinJianHuoDiZhiFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("addressesBean",addressesBean);
        fragment.setArguments(bundle);
        return fragment;
    }
}
