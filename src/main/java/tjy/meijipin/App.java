package tjy.meijipin;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import utils.kkutils.AppTool;

public class App extends Application {
    /** A debuggable build: the about page marks its version as a test build. */
    public static boolean isDebug;

    @Override
    public void onCreate() {
        super.onCreate();
        isDebug = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        AppTool.init(this);
    }
}
