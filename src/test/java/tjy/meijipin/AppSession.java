package tjy.meijipin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import dortaro.parent.ParentFragment;
import utils.kkutils.http.HttpRequest;

/**
 * The phone's part for a person: boots the app's launcher activity under Robolectric against the
 * server at -Dmeijipin.server (default: the stand-in on this machine), prints the screen's texts,
 * writes target/screen.png, then obeys commands from standard input (see AppLauncher). Like a phone's
 * activity manager it pauses the covered screen, resumes the one beneath when the top one closes and
 * hands a result back to the screen that asked for it; it answers permission requests as a user who
 * allows them, and shows and works the topmost dialog of the screen on top.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1000dp-mdpi")
public class AppSession {
    /** A screen on the stack: its controller, the screen below it that opened it, and the request it answers. */
    static class Screen {
        ActivityController<? extends Activity> controller;
        Activity opener;
        Object request;
        boolean stopped;
    }

    final List<Screen> stack = new ArrayList<>();
    final Map<Activity, Screen> screens = new HashMap<>();
    ActivityController<MainActivity> main;
    Bitmap frame;
    int shots;

    @Test
    public void run() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        Gallery.install();
        Screen first = new Screen();
        first.controller = main;
        push(first);
        settle();
        show();
        png("target/screen.png");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            String cmd = line.split(" ")[0];
            String arg = line.length() > cmd.length() ? line.substring(cmd.length()).trim() : "";
            try {
                if (cmd.equals("quit")) break;
                else if (cmd.equals("show")) show();
                else if (cmd.equals("click")) click(arg);
                else if (cmd.equals("type")) type(arg.split(" ")[0], arg.contains(" ") ? arg.substring(arg.indexOf(' ') + 1) : "");
                else if (cmd.equals("enter")) enter(arg);
                else if (cmd.equals("scroll")) scroll(arg);
                else if (cmd.equals("open")) open(arg);
                else if (cmd.equals("back")) back();
                else if (cmd.equals("png")) png(arg.isEmpty() ? "target/screen" + (++shots) + ".png" : arg);
                else if (!cmd.isEmpty()) System.out.println("commands: show | click <text or id> | type <id> <text> | enter <id>"
                        + " | scroll [id] [back] | open <screen class> | back | png [file] | quit");
            } catch (Throwable t) {
                System.out.println("! " + t);
            }
            settle();
            if (stack.size() == 1 && main.get().isFinishing()) {
                System.out.println("(the app has closed)");
                break;
            }
            if (!cmd.equals("show") && !cmd.equals("png") && !cmd.isEmpty()) show();
        }
    }

    void push(Screen s) {
        stack.add(s);
        screens.put(s.controller.get(), s);
    }

    /** The topmost screen that is not closing. */
    Screen topScreen() {
        for (int i = stack.size() - 1; i > 0; i--) {
            if (!stack.get(i).controller.get().isFinishing()) return stack.get(i);
        }
        return stack.get(0);
    }

    Activity top() {
        return topScreen().controller.get();
    }

    /** The root the commands act on: the top screen's topmost showing dialog, else the screen. */
    View root() {
        Dialog d = dialog();
        return d != null ? d.getWindow().getDecorView() : top().getWindow().getDecorView();
    }

    /** The topmost showing dialog that belongs to the screen on top, or null. */
    Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            if (d.isShowing() && owner(d.getContext()) == top()) return d;
        }
        return null;
    }

    static Activity owner(Context c) {
        while (!(c instanceof Activity) && c instanceof ContextWrapper) c = ((ContextWrapper) c).getBaseContext();
        return c instanceof Activity ? (Activity) c : null;
    }

    /** Runs the main looper until it and the app's requests have been quiet a while (at most 15 s), drawing as it goes. */
    void settle() {
        long end = System.currentTimeMillis() + 15000;
        int quiet = 0;
        while (System.currentTimeMillis() < end && quiet < 8) {
            boolean busy = !shadowOf(Looper.getMainLooper()).isIdle() || HttpRequest.pendingCount() > 0;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            busy |= startRequested() | closeFinished();
            draw();
            quiet = busy ? 0 : quiet + 1;
            try {
                Thread.sleep(20);
            } catch (InterruptedException ignored) {
            }
        }
    }

    /** Starts the screens the app asked for, oldest first. */
    boolean startRequested() {
        ShadowActivity any = shadowOf(main.get());
        List<ShadowActivity.IntentForResult> started = new ArrayList<>();
        for (ShadowActivity.IntentForResult r; (r = any.getNextStartedActivityForResult()) != null; ) {
            started.add(r);
            shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        // getNextStartedActivity...() gives the newest first
        for (int i = started.size() - 1; i >= 0; i--) start(started.get(i));
        return !started.isEmpty();
    }

    void start(ShadowActivity.IntentForResult r) {
        Intent intent = r.intent;
        Object request = r.requestCode >= 0 ? ReflectionHelpers.callInstanceMethod(Shadow.extract(InstrumentationRegistry.getInstrumentation()),
                "getTargetAndRequestCodeForIntent", ReflectionHelpers.ClassParameter.from(Intent.class, intent)) : null;
        Activity opener = top();
        if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
            String[] names = intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
            int[] granted = new int[names.length];
            Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
            Intent result = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, granted);
            System.out.println("(allowed) " + String.join(", ", names));
            deliver(opener, request, Activity.RESULT_OK, result);
            return;
        }
        if (intent.getComponent() == null) {
            // meant for another app (a browser, a dialler, the share sheet): the phone hands it over
            Intent shown = Intent.ACTION_CHOOSER.equals(intent.getAction()) ? intent.getParcelableExtra(Intent.EXTRA_INTENT) : intent;
            System.out.println("(another app opens) " + shown.getAction() + (shown.getData() != null ? " " + shown.getData() : "")
                    + (shown.hasExtra(Intent.EXTRA_TEXT) ? " " + shown.getStringExtra(Intent.EXTRA_TEXT) : ""));
            return;
        }
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            if (cls == MainActivity.class && (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
                for (Screen s : stack) if (s.controller != main) s.controller.get().finish();
                main.newIntent(intent);
                return;
            }
            Screen below = topScreen();
            Screen s = new Screen();
            s.opener = opener;
            s.request = request;
            if (!below.stopped) below.controller.pause();
            s.controller = Robolectric.buildActivity(cls, intent).setup();
            push(s);
            if (!below.stopped) below.controller.stop();
            below.stopped = true;
        } catch (Exception e) {
            System.out.println("! cannot open " + intent + ": " + e);
        }
    }

    /** Destroys the screens that finished; the screen that comes on top gets their result and resumes. */
    boolean closeFinished() {
        boolean closed = false, restarted = false;
        for (int i = stack.size() - 1; i > 0; i--) {
            Screen s = stack.get(i);
            Activity a = s.controller.get();
            if (!a.isFinishing()) continue;
            closed = true;
            if (!s.stopped) s.controller.pause();
            stack.remove(i);
            screens.remove(a);
            Screen opener = screens.get(s.opener);
            if (opener != null && !s.opener.isFinishing()) {
                if (opener == topScreen() && opener.stopped) {
                    opener.controller.restart();
                    opener.stopped = false;
                    restarted = true;
                }
                deliver(s.opener, s.request, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
            }
            s.controller.stop().destroy();
        }
        Screen now = topScreen();
        if (now.stopped && !now.controller.get().isFinishing()) {
            now.controller.restart();
            now.stopped = false;
            restarted = true;
        }
        if (restarted) now.controller.resume();
        return closed;
    }

    /** Hands a result to the screen that asked for it with a request code. */
    static void deliver(Activity opener, Object request, int resultCode, Intent data) {
        if (request == null || opener == null) return;
        shadowOf(opener).internalCallDispatchActivityResult(ReflectionHelpers.getField(request, "target"),
                ReflectionHelpers.<Integer>getField(request, "requestCode"), resultCode, data);
    }

    void show() {
        Activity a = top();
        System.out.println("== " + a.getClass().getSimpleName());
        print(a.getWindow().getDecorView(), a);
        webs(a.getWindow().getDecorView(), a);
        Dialog d = dialog();
        if (d != null) {
            System.out.println("== dialog");
            print(d.getWindow().getDecorView(), a);
        }
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        if (toast != null) System.out.println("(toast) " + toast);
        System.out.println("==");
    }

    void print(View v, Activity a) {
        if (v.getVisibility() != View.VISIBLE || !v.getGlobalVisibleRect(new Rect())) return;
        String id = v.getId() > 0 ? idName(a, v.getId()) : null;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            CharSequence hint = ((TextView) v).getHint();
            if (t.length() > 0 || v instanceof EditText) {
                System.out.println((v instanceof EditText ? "[edit] " : v.isClickable() ? "[button] " : "") + t
                        + (t.length() == 0 && hint != null ? "(" + hint + ")" : "") + (id != null ? "  #" + id : ""));
            } else if (id != null && (v.isClickable() || v.hasOnClickListeners())) {
                System.out.println("[button] #" + id);
            }
        } else if (id != null && v.hasOnClickListeners()) {
            System.out.println("[tap] #" + id);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i), a);
        }
    }

    /** The address each shown web view loaded (a web view draws nothing here, and may have no height). */
    static void webs(View v, Activity a) {
        if (v instanceof WebView && v.isShown()) {
            System.out.println("[web] " + shadowOf((WebView) v).getLastLoadedUrl() + (v.getId() > 0 ? "  #" + idName(a, v.getId()) : ""));
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) webs(((ViewGroup) v).getChildAt(i), a);
        }
    }

    static String idName(Activity a, int id) {
        try {
            return a.getResources().getResourceEntryName(id);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Taps the view as a finger on its centre does: a view with no tap of its own passes it to the view shown
     * under its centre that takes taps, else to its parents; a row of a list gets the list's item click; a
     * disabled view takes the tap and does nothing.
     */
    void click(String what) {
        View v = find(root(), what, top());
        if (v == null) {
            System.out.println("! nothing shows " + what);
            return;
        }
        if (!v.hasOnClickListeners() && !v.isClickable()) {
            Rect r = new Rect();
            v.getGlobalVisibleRect(r);
            View under = under(v, r.centerX(), r.centerY());
            if (under != null) v = under;
        }
        while (v != null && !v.hasOnClickListeners() && !v.isClickable() && v.getParent() instanceof View) {
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                return;
            }
            v = (View) v.getParent();
        }
        if (!v.isEnabled()) System.out.println("! " + what + " is disabled: nothing happens");
        else v.performClick();
    }

    /** The topmost shown view at (x, y) within v that takes taps, or null. */
    static View under(View v, int x, int y) {
        Rect r = new Rect();
        if (v.getVisibility() != View.VISIBLE || !v.getGlobalVisibleRect(r) || !r.contains(x, y)) return null;
        if (v instanceof ViewGroup) {
            for (int i = ((ViewGroup) v).getChildCount() - 1; i >= 0; i--) {
                View f = under(((ViewGroup) v).getChildAt(i), x, y);
                if (f != null) return f;
            }
        }
        return v.hasOnClickListeners() || v.isClickable() ? v : null;
    }

    void type(String id, String text) {
        View v = find(root(), id, top());
        if (v instanceof EditText) ((EditText) v).setText(text);
        else System.out.println("! no field " + id);
    }

    /** Presses the keyboard's action key (search, done ...) in the field. */
    void enter(String id) {
        View v = find(root(), id, top());
        if (!(v instanceof EditText)) {
            System.out.println("! no field " + id);
            return;
        }
        int action = ((EditText) v).getImeOptions() & EditorInfo.IME_MASK_ACTION;
        ((EditText) v).onEditorAction(action == EditorInfo.IME_ACTION_UNSPECIFIED ? EditorInfo.IME_ACTION_DONE : action);
    }

    /**
     * Swipes the given scrolling view, or the first one that can scroll that way, by its own height: on, or
     * with "back" (`scroll back`, `scroll <id> back`) the other way.
     */
    void scroll(String arg) {
        int direction = arg.equals("back") || arg.endsWith(" back") ? -1 : 1;
        String id = direction < 0 ? arg.substring(0, arg.length() - 4).trim() : arg;
        View v = id.isEmpty() ? scrollable(root(), direction) : find(root(), id, top());
        if (v == null) {
            System.out.println("! nothing to scroll" + (id.isEmpty() ? "" : ": " + id));
            return;
        }
        int by = direction * v.getHeight();
        if (v instanceof RecyclerView) ((RecyclerView) v).smoothScrollBy(0, by);
        else if (v instanceof AbsListView) ((AbsListView) v).scrollListBy(by);
        else v.scrollBy(0, by);
    }

    View scrollable(View v, int direction) {
        if (v.getVisibility() != View.VISIBLE || !v.getGlobalVisibleRect(new Rect())) return null;
        if (v.canScrollVertically(direction)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = scrollable(((ViewGroup) v).getChildAt(i), direction);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** Starts a screen as the app's own go() does, by its class name (under tjy.meijipin or in full). */
    void open(String name) throws Exception {
        Class<?> cls;
        try {
            cls = Class.forName(name);
        } catch (ClassNotFoundException e) {
            cls = Class.forName("tjy.meijipin." + name);
        }
        ((ParentFragment) cls.getDeclaredConstructor().newInstance()).go();
    }

    void back() {
        Dialog d = dialog();
        if (d != null) d.onBackPressed();
        else top().onBackPressed();
    }

    View find(View v, String what, Activity a) {
        if (v.getVisibility() != View.VISIBLE || !v.getGlobalVisibleRect(new Rect())) return null;
        if (v.getId() > 0 && what.equals(idName(a, v.getId()))) return v;
        if (v instanceof TextView && what.equals(("" + ((TextView) v).getText()).trim())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), what, a);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** Draws the screen and its dialog, as the phone does every frame (scrolls and page changes go on while it draws). */
    Bitmap draw() {
        View root = top().getWindow().getDecorView();
        int w = root.getWidth() > 0 ? root.getWidth() : 360, h = root.getHeight() > 0 ? root.getHeight() : 1000;
        if (frame == null || frame.getWidth() != w || frame.getHeight() != h) frame = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(frame);
        root.draw(canvas);
        Dialog d = dialog();
        if (d != null) {
            View dv = d.getWindow().getDecorView();
            canvas.drawColor(0x99000000);
            int gravity = d.getWindow().getAttributes().gravity;
            canvas.translate((w - dv.getWidth()) / 2f, (gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM
                    ? h - dv.getHeight() : (gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.TOP ? 0 : (h - dv.getHeight()) / 2f);
            dv.draw(canvas);
        }
        return frame;
    }

    void png(String path) throws Exception {
        Bitmap bitmap = draw();
        File file = new File(path);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("(png) " + file.getAbsolutePath());
    }
}
