// Stand-in for the utils.kkutils library (not in the repository); written from the app's callers.
package utils.kkutils.ui.daojishi;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import utils.kkutils.common.CommonTool;

/**
 * The "get code" button of an SMS-code form: checks that a phone number was typed, asks for the
 * code, and once it was sent counts the seconds down on a text view, the button disabled until
 * the count ends.
 */
public class DaoJiShiSimple {
    static final int defaultSeconds = 60;

    /** Sends the code request; calls onSuccess when the server sent the code. */
    public interface OnHuoQuYanZhengMa {
        boolean onHuoQuYanZhengMa(OnHuoQuYanZhengMaSuccess onSuccess);
    }

    public interface OnHuoQuYanZhengMaSuccess {
        /** @param time seconds to wait before another code can be asked for */
        void onHuoQuYanZhengMaSuccess(boolean success, String msg, long time);
    }

    final Handler handler = new Handler(Looper.getMainLooper());
    CharSequence text;
    long remain;

    /**
     * @param tag         unused label of this countdown
     * @param time        seconds still to count down at once (0 for none)
     * @param tvPhone     the phone number field; empty, its hint is shown as a toast
     * @param btnClick    the button that asks for the code
     * @param tvDaoJiShi  the text view that shows the seconds left
     */
    public void initDaoJiShiWithPhoneCheck(String tag, long time, final TextView tvPhone, final View btnClick,
                                           final TextView tvDaoJiShi, final OnHuoQuYanZhengMa onHuoQuYanZhengMa) {
        text = tvDaoJiShi.getText();
        btnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (remain > 0) {
                    return;
                }
                if (tvPhone.getText().toString().trim().length() == 0) {
                    CharSequence hint = tvPhone.getHint();
                    CommonTool.showToast(hint != null && hint.length() > 0 ? hint : "请输入手机号");
                    return;
                }
                onHuoQuYanZhengMa.onHuoQuYanZhengMa(new OnHuoQuYanZhengMaSuccess() {
                    @Override
                    public void onHuoQuYanZhengMaSuccess(boolean success, String msg, long time) {
                        if (success) {
                            start(btnClick, tvDaoJiShi, time > 0 ? time : defaultSeconds);
                        }
                    }
                });
            }
        });
        if (time > 0) {
            start(btnClick, tvDaoJiShi, time);
        }
    }

    void start(final View btnClick, final TextView tvDaoJiShi, long seconds) {
        remain = seconds;
        btnClick.setEnabled(false);
        handler.removeCallbacksAndMessages(null);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (remain <= 0) {
                    tvDaoJiShi.setText(text);
                    btnClick.setEnabled(true);
                    return;
                }
                tvDaoJiShi.setText(remain + "s");
                remain--;
                handler.postDelayed(this, 1000);
            }
        });
    }
}
