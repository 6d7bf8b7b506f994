// Stand-in for the utils.kkutils library (not in the repository); written from the app's callers.
package utils.kkutils.common;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import utils.kkutils.AppTool;

/**
 * In-process broadcasts. A work bound with bindAction lives as long as its activity: it is dropped
 * when the activity is destroyed. sendAction may be called from any thread; every work bound to
 * the action at that moment runs later on the main thread, with getData() giving the object sent.
 */
public class BroadcastReceiverTool {
    public static abstract class BroadCastWork implements Runnable {
        Object data;

        /** The object sent with the action (null when none was sent). */
        public Object getData() {
            return data;
        }

        @Override
        public abstract void run();
    }

    static class Binding {
        final Activity activity;
        final BroadCastWork work;
        final Set<String> actions;

        Binding(Activity activity, BroadCastWork work, String[] actions) {
            this.activity = activity;
            this.work = work;
            this.actions = new HashSet<>(Arrays.asList(actions));
        }
    }

    static final List<Binding> bindings = new ArrayList<>();
    static final Set<Application> watched = new HashSet<>();

    public static void bindAction(Activity activity, BroadCastWork work, String... actions) {
        if (activity == null || work == null || actions == null) {
            return;
        }
        synchronized (bindings) {
            bindings.add(new Binding(activity, work, actions));
            Application app = activity.getApplication();
            if (app != null && watched.add(app)) {
                app.registerActivityLifecycleCallbacks(new UnbindOnDestroy());
            }
        }
    }

    public static void sendAction(String action) {
        sendAction(action, null);
    }

    public static void sendAction(String action, final Object data) {
        final List<BroadCastWork> works = new ArrayList<>();
        Application app = AppTool.getApplication();
        synchronized (bindings) {
            for (int i = bindings.size() - 1; i >= 0; i--) {
                // bindings of activities that are gone (another Application instance) are dropped
                if (app != null && bindings.get(i).activity.getApplication() != app) {
                    bindings.remove(i);
                }
            }
            for (Binding b : bindings) {
                if (b.actions.contains(action)) {
                    works.add(b.work);
                }
            }
        }
        if (works.isEmpty()) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (BroadCastWork work : works) {
                    if (!isBound(work)) {
                        continue;
                    }
                    try {
                        work.data = data;
                        work.run();
                    } catch (Exception e) {
                        LogTool.ex(e);
                    }
                }
            }
        });
    }

    static boolean isBound(BroadCastWork work) {
        synchronized (bindings) {
            for (Binding b : bindings) {
                if (b.work == work) {
                    return true;
                }
            }
            return false;
        }
    }

    static class UnbindOnDestroy implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityDestroyed(Activity activity) {
            synchronized (bindings) {
                for (int i = bindings.size() - 1; i >= 0; i--) {
                    if (bindings.get(i).activity == activity) {
                        bindings.remove(i);
                    }
                }
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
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
    }
}
