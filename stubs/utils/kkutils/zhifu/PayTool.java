// Stand-in for the utils.kkutils library (not in the repository); written from the app's callers.
// Third-party payment (Alipay) is billing and is not done here: a payment is never made, and
// every call reports it as not completed (cancelled) through the caller's onFailureUi.
package utils.kkutils.zhifu;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import utils.kkutils.common.LogTool;

public class PayTool {
    public interface OnPayResultListener {
        void onSuccessUi(String data);

        void onFailureUi(String data);
    }

    /** Never pays: calls listener.onFailureUi("支付已取消") on the main thread. */
    public static void pay_zhifubao(Activity activity, String orderInfo, final OnPayResultListener listener) {
        LogTool.s("Alipay is not available here; payment not made: " + orderInfo);
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onFailureUi("支付已取消");
            }
        });
    }
}
