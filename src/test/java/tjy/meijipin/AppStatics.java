package tjy.meijipin;

import tjy.meijipin.common.Data_api_queryversion;
import tjy.meijipin.common.WeiHuFragment;
import tjy.meijipin.denglu.Data_login;

import utils.kkutils.AppTool;
import utils.kkutils.parent.KKParentFragment;

/** The app keeps state in static fields, which outlive a Robolectric test: each test starts clean. */
class AppStatics {
    static void reset() {
        Data_login.data_login = null;
        Data_api_queryversion.hasChecked = false;
        WeiHuFragment.hasGo = false;
        KKParentFragment.currentFragment = null;
        AppTool.currActivity = null;
    }
}
