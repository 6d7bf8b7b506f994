package tjy.meijipin.geren.zhuye;

import android.view.View;
import android.widget.CompoundButton;

import java.io.Serializable;

import dortaro.http.HttpToolAx;
import dortaro.parent.ParentServerData;

import utils.kkutils.common.BroadcastReceiverTool;
import utils.kkutils.common.CommonTool;
import utils.kkutils.http.HttpUiCallBack;
import utils.kkutils.parent.KKViewOnclickListener;

/**
 * Follow buttons: a checked button means I follow that user. A tap asks the server to follow or
 * unfollow; the button then shows the server's state, and the change is broadcast
 * (action_guanzhu_change, with a GuanZhuChange) so other screens can update that user's items.
 */
public class GuanZhuTool {
    public static String action_guanzhu_change = "action_guanzhu_change";

    public interface OnGuanZhuChangeListener {
        void onChange(boolean isGuanZhu);
    }

    /**
     * The broadcast data: whose follow state changed, and the new state.
     */
    public static class GuanZhuChange implements Serializable {
        public String guanzhuUuid;
        public boolean isFocus;
    }

    /**
     * Shows isFocus on the button and makes a tap follow (or, with canCancel, unfollow) the user
     * uuid. listener may be null.
     */
    public static void initGuanZhu(final String uuid, final CompoundButton button, boolean isFocus, final boolean canCancel, final OnGuanZhuChangeListener listener) {
        if (button == null) {
            return;
        }
        button.setChecked(isFocus);
        button.setOnClickListener(new KKViewOnclickListener() {
            @Override
            public void onClickKK(View v) {
                // The tap has already flipped the button; it keeps its old state until the server
                // answers.
                final boolean wasFocus = !button.isChecked();
                button.setChecked(wasFocus);
                if (wasFocus && !canCancel) {
                    return;
                }
                Data_content_comment_focus.load(uuid, new HttpUiCallBack<Data_content_comment_focus>() {
                    @Override
                    public void onSuccess(Data_content_comment_focus data) {
                        if (data.isDataOkAndToast()) {
                            boolean focus = data.data.focusState;
                            button.setChecked(focus);
                            CommonTool.showToast(focus ? "关注成功" : "取消关注");
                            GuanZhuChange change = new GuanZhuChange();
                            change.guanzhuUuid = uuid;
                            change.isFocus = focus;
                            BroadcastReceiverTool.sendAction(action_guanzhu_change, change);
                            if (listener != null) {
                                listener.onChange(focus);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Reads from the server whether I follow uuid, then sets the button up as initGuanZhu does.
     */
    public static void refreshGuanZhu(final String uuid, final CompoundButton button, final boolean canCancel) {
        Data_content_personalinfo.load(uuid, 0, 1, 1, new HttpUiCallBack<Data_content_personalinfo>() {
            @Override
            public void onSuccess(Data_content_personalinfo data) {
                if (data.isDataOk()) {
                    initGuanZhu(uuid, button, data.data.isFocus, canCancel, null);
                }
            }
        });
    }

    /**
     * Follows focusUuid, or unfollows when I already follow them; focusState is the state after
     * the request.
     */
    public static class Data_content_comment_focus extends ParentServerData {
        public DataBean data = new DataBean();

        public static class DataBean {
            public boolean focusState;
        }

        public static void load(String focusUuid, HttpUiCallBack<Data_content_comment_focus> callBack) {
            HttpToolAx.urlBase("content/comment/focus").get()
                    .addQueryParams("focusUuid", focusUuid)
                    .send(Data_content_comment_focus.class, callBack);
        }
    }
}
