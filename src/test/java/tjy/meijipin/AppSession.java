package tjy.meijipin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The phone's part for a person: boots the app's launcher activity under Robolectric against the
 * server at -Dmeijipin.server (default: the stand-in on this machine), prints the screen's texts,
 * writes target/screen.png, then obeys commands from standard input (see AppLauncher).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1000dp-mdpi")
public class AppSession {
    final List<Activity> stack = new ArrayList<>();
    ActivityController<MainActivity> main;
    int shots;

    @Test
    public void run() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        stack.add(main.get());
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
                else if (cmd.equals("back")) top().onBackPressed();
                else if (cmd.equals("png")) png(arg.isEmpty() ? "target/screen" + (++shots) + ".png" : arg);
                else if (!cmd.isEmpty()) System.out.println("commands: show | click <text or id> | type <id> <text> | back | png [file] | quit");
            } catch (Throwable t) {
                System.out.println("! " + t);
            }
            settle();
            if (!cmd.equals("show") && !cmd.equals("png") && !cmd.isEmpty()) show();
        }
    }

    Activity top() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (!stack.get(i).isFinishing() && !stack.get(i).isDestroyed()) return stack.get(i);
        }
        return stack.get(0);
    }

    void settle() {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // getNextStartedActivity() gives the newest first: open them oldest first
            List<Intent> started = new ArrayList<>();
            for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                started.add(0, intent);
            }
            for (Intent intent : started) {
                open(intent);
                i = 0;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException ignored) {
            }
        }
    }

    void open(Intent intent) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            if (cls == MainActivity.class && (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
                for (Activity a : stack) if (!(a instanceof MainActivity)) a.finish();
                main.newIntent(intent);
                return;
            }
            stack.add(Robolectric.buildActivity(cls, intent).setup().get());
        } catch (Exception e) {
            System.out.println("! cannot open " + intent + ": " + e);
        }
    }

    void show() {
        Activity a = top();
        System.out.println("== " + a.getClass().getSimpleName());
        print(a.getWindow().getDecorView(), a);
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
            }
        } else if (id != null && v.hasOnClickListeners()) {
            System.out.println("[tap] #" + id);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i), a);
        }
    }

    static String idName(Activity a, int id) {
        try {
            return a.getResources().getResourceEntryName(id);
        } catch (Exception e) {
            return null;
        }
    }

    void click(String what) {
        View v = find(top().getWindow().getDecorView(), what, top());
        if (v == null) {
            System.out.println("! nothing shows " + what);
            return;
        }
        while (v != null && !v.hasOnClickListeners() && !v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    void type(String id, String text) {
        View v = find(top().getWindow().getDecorView(), id, top());
        if (v instanceof EditText) ((EditText) v).setText(text);
        else System.out.println("! no field " + id);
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

    void png(String path) throws Exception {
        View root = top().getWindow().getDecorView();
        int w = root.getWidth() > 0 ? root.getWidth() : 1080, h = root.getHeight() > 0 ? root.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File(path);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("(png) " + file.getAbsolutePath());
    }
}
