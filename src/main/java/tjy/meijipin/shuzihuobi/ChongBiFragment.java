/*
 * Shows the deposit screen for one coin. initData reads the coin code from the arguments, shows it
 * along with a warning text that repeats it three times, and then calls loadData. loadData fetches
 * the deposit info for that code. On a good reply it draws the wallet address as a QR image, shows
 * the address as text and binds the copy button to it. byData builds the fragment with its code
 * argument.
 */
package tjy.meijipin.shuzihuobi;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import tjy.meijipin.R;

import dortaro.parent.ParentFragment;

import utils.kkutils.common.QrCodeTool;
import utils.kkutils.common.UiTool;
import utils.kkutils.http.HttpUiCallBack;
import utils.kkutils.parent.KKParentFragment;

/**
 * @description 充币
 */
public class ChongBiFragment extends ParentFragment {

    String code;
    ImageView imgv_chongbi;
    View btn_chongzhi_fuzhi;


    @Override
    public void initData() {

        titleTool.setTitle("数字钱包");

        // Prefixing with an empty string turns whatever getArgument returns, including a
        // non-String value, into a String.
        code = "" + getArgument("code", "");

        setTextView(parent, R.id.tv_chongbi_bizhong, code);
        setTextView(parent, R.id.tv_chongbi_shuoming, String.format("%s钱包地址禁止充值除%s之外的其他资产，任何非%s资产充值不可找回。", code, code, code));

        loadData();
    }

    public void loadData() {

        Data_coin_rechargeinfo.load(code, new HttpUiCallBack<Data_coin_rechargeinfo>() {
            @Override
            public void onSuccess(Data_coin_rechargeinfo data) {
                if (data.isDataOkAndToast()) {
                    Bitmap bitmap = QrCodeTool.initQrCode(data.data.coinWallet.address);
                    imgv_chongbi.setImageBitmap(bitmap);
                    setTextView(parent, R.id.tv_chongbi_dizhi, "充币地址：" + data.data.coinWallet.address);
                    UiTool.bindFuZhi(btn_chongzhi_fuzhi, data.data.coinWallet.address);
                }
            }
        });

    }


    @Override
    public void initListener() {
    }

    public static KKParentFragment byData(String code) {
        return new ChongBiFragment().addArgument("code", code);
    }

    @Override
    public int initContentViewId() {
        return R.layout.chongbi;
    }
}
