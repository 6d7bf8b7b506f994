package tjy.meijipin;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import dortaro.http.HttpConfigAx;
import server.ApiServer;
import server.Member;
import tjy.meijipin.denglu.Data_login;
import utils.kkutils.http.HttpRequest;
import utils.kkutils.parent.KKParentActivity;
import utils.kkutils.parent.KKParentFragment;

/**
 * Runs the app under Robolectric against the stand-in server started in this JVM on a free port.
 * Screens opened with go() are started as the app starts them; wait() idles the main looper until
 * the server's answers have arrived.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected ApiServer server;
    protected final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start(0);
        HttpConfigAx.baseUrl = "http://127.0.0.1:" + server.port();
        AppStatics.reset();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected MainActivity startMain() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        controllers.add(c);
        settle();
        return c.get();
    }

    /** Starts the activity that the app asked for last (go(), startActivity), and returns it. */
    protected Activity openNext() {
        settle();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue("no screen was opened", intent != null);
        return start(intent);
    }

    /** Starts the activity of intent as the system would, and returns it. */
    protected Activity start(Intent intent) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
            controllers.add(c);
            settle();
            return c.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Lets the main looper and the server's answers run until nothing is left, at most 10 s. */
    protected void settle() {
        long end = System.currentTimeMillis() + 10000;
        int quiet = 0;
        while (System.currentTimeMillis() < end && quiet < 5) {
            boolean busy = !shadowOf(Looper.getMainLooper()).isIdle() || server.busy() || HttpRequest.pendingCount() > 0;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            quiet = busy ? 0 : quiet + 1;
            sleep(20);
        }
    }

    protected void waitUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                if (condition.call()) return;
            } catch (Exception ignored) {
            }
            sleep(20);
        }
        throw new AssertionError("condition not met in time");
    }

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException ignored) {
        }
    }

    /** Logs the demo member of the seed in through the app's own login call. */
    protected void loginDemo() {
        login("13800000000", "123456");
    }

    protected void login(String phone, String password) {
        Data_login.load(phone, password, null);
        waitUntil(() -> Data_login.isLogin());
    }

    protected View view(Activity activity, String idName) {
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        View v = activity.findViewById(id);
        assertTrue("no view " + idName, v != null);
        return v;
    }

    protected void click(Activity activity, String idName) {
        view(activity, idName).performClick();
        settle();
    }

    protected void type(Activity activity, String idName, String text) {
        ((EditText) view(activity, idName)).setText(text);
    }

    protected String lastToast() {
        return "" + ShadowToast.getTextOfLatestToast();
    }

    /** All the texts shown in the activity, joined by newlines. */
    protected static String texts(Activity activity) {
        StringBuilder b = new StringBuilder();
        collect(activity.getWindow().getDecorView(), b);
        return b.toString();
    }

    static void collect(View v, StringBuilder b) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            b.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), b);
        }
    }

    /** The fragment class the app asked to open last, without opening it. */
    static String nextScreen() {
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return i == null ? null : i.getStringExtra("kk_fragment_class");
    }

    static Fragment fragment(Activity a) {
        return ((FragmentActivity) a).getSupportFragmentManager().getFragments().get(0);
    }

    static KKParentFragment fragmentOf(Activity activity) {
        return ((KKParentActivity) activity).fragment;
    }

    protected Member member(String phone) {
        return server.state().byPhone(phone);
    }

    /** The demo member of the seed. */
    protected Member demo() {
        return member("13800000000");
    }

    /** Taps the positive button of the confirm dialog shown last. */
    protected void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    static String textsOf(View v) {
        StringBuilder b = new StringBuilder();
        collect(v, b);
        return b.toString();
    }

    static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The visible views of that type under root showing exactly text. */
    static <T extends TextView> List<T> withText(View root, Class<T> type, String text) {
        List<T> found = new ArrayList<>();
        if (root.getVisibility() != View.VISIBLE) return found;
        if (type.isInstance(root) && text.equals("" + ((TextView) root).getText())) found.add(type.cast(root));
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(withText(((ViewGroup) root).getChildAt(i), type, text));
            }
        }
        return found;
    }

    /**
     * Hands the result that screen (opened from caller with goForResult / startActivityForResult) set before it
     * finished back to caller's onActivityResult.
     */
    protected void deliverResult(Activity caller, Activity screen) {
        org.robolectric.shadows.ShadowActivity.IntentForResult sent = shadowOf(caller).getNextStartedActivityForResult();
        assertTrue("nothing was opened for a result", sent != null);
        shadowOf(caller).receiveResult(sent.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        settle();
    }
}
