// Stand-in for the utils.kkutils library (not in the repository); written from the app's callers.
package utils.kkutils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * The application and its live activities. AppTool.init(app) must be called from
 * Application.onCreate; from then on currActivity is the activity created or resumed last.
 */
public class AppTool {
    /** The activity created or resumed last; callers may also set it. */
    public static Activity currActivity;
    static Application application;
    static final List<Activity> activities = new ArrayList<>();

    public static void init(Application app) {
        if (application == app) {
            return;
        }
        application = app;
        activities.clear();
        currActivity = null;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.remove(activity);
                activities.add(activity);
                currActivity = activity;
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                activities.remove(activity);
                activities.add(activity);
                currActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
                if (currActivity == activity) {
                    currActivity = activities.isEmpty() ? null : activities.get(activities.size() - 1);
                }
            }
        });
    }

    public static Application getApplication() {
        if (application == null && currActivity != null) {
            return currActivity.getApplication();
        }
        return application;
    }

    /** Finishes every live activity, newest first. */
    public static void exitApp() {
        List<Activity> all = new ArrayList<>(activities);
        for (int i = all.size() - 1; i >= 0; i--) {
            all.get(i).finish();
        }
    }
}
