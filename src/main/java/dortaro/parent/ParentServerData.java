package dortaro.parent;

import tjy.meijipin.common.WeiHuFragment;

import utils.kkutils.common.CommonTool;
import utils.kkutils.json.JsonDataParent;

/**
 * A reply of the app's server: {code, msg, data}. code 1 is success; -100 means the server is
 * under maintenance, which opens the maintenance screen.
 */
public class ParentServerData extends JsonDataParent {
    public static final int CODE_OK = 1;
    public static final int CODE_WEIHU = -100;

    public int code;
    public String msg;

    public boolean isDataOk() {
        if (code == CODE_WEIHU) {
            new WeiHuFragment().go();
        }
        return code == CODE_OK;
    }

    /** Like isDataOk, and toasts msg when the reply is not a success. */
    public boolean isDataOkAndToast() {
        boolean ok = isDataOk();
        if (!ok) {
            CommonTool.showToast(msg);
        }
        return ok;
    }
}
