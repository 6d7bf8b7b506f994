// Stand-in for the utils.kkutils library (not in the repository); written from the app's callers.
package utils.kkutils.parent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import java.io.Serializable;
import java.util.HashMap;

import utils.kkutils.AppTool;
import utils.kkutils.common.ViewTool;

/**
 * A screen: initContentViewId() gives its layout, every View field is bound to the view whose id
 * has the field's name, then initData() and initListener() run. go() opens it in its own activity.
 */
public abstract class KKParentFragment extends Fragment {
    public static KKParentFragment currentFragment;
    /** Fragments handed to their activity by go(), so that fields set before go() are kept. */
    static final HashMap<String, KKParentFragment> going = new HashMap<>();
    public static final String EXTRA_FRAGMENT = "kk_fragment";
    public static final String EXTRA_FRAGMENT_CLASS = "kk_fragment_class";

    public View parent;

    public abstract int initContentViewId();

    /** The screen's view built in code, for screens whose initContentViewId() is 0. */
    public View initContentView() {
        return null;
    }

    public abstract void initData();

    public void initListener() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layout = initContentViewId();
        parent = layout != 0 ? inflater.inflate(layout, container, false) : initContentView();
        return parent;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binds the View fields to the layout's views by id name. Not through an overridable
        // initViews(): many screens have their own initViews() that fills views from loaded data.
        ViewTool.initViews(parent, this, null);
        initData();
        initListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) currentFragment = this;
    }

    /** Called when this screen becomes the visible one again (a tab shown, a screen returned to). */
    public void setOnResume() {
    }

    /** @return true when the fragment handled Back itself. */
    public boolean onBackPressed() {
        return false;
    }

    /** The argument under key, or defaultValue; the caller's cast or variable gives its type. */
    public <T> T getArgument(String key, Object defaultValue) {
        Bundle bundle = getArguments();
        Object value = bundle == null ? null : bundle.get(key);
        return (T) (value == null ? defaultValue : value);
    }

    public KKParentFragment addArgument(String key, Object value) {
        Bundle bundle = getArguments();
        if (bundle == null) {
            bundle = new Bundle();
            setArguments(bundle);
        }
        if (value instanceof Boolean) bundle.putBoolean(key, (Boolean) value);
        else if (value instanceof Integer) bundle.putInt(key, (Integer) value);
        else if (value instanceof Long) bundle.putLong(key, (Long) value);
        else if (value instanceof Double) bundle.putDouble(key, (Double) value);
        else if (value instanceof String) bundle.putString(key, (String) value);
        else if (value instanceof Serializable) bundle.putSerializable(key, (Serializable) value);
        else if (value == null) bundle.putString(key, null);
        return this;
    }

    /** The activity that hosts this fragment when it is opened with go(). */
    public Class<? extends Activity> getActivityClass() {
        return KKParentActivity.class;
    }

    public Intent getGoIntent(Context context) {
        String key = getClass().getName() + "@" + System.identityHashCode(this);
        synchronized (going) {
            going.put(key, this);
        }
        Intent intent = new Intent(context, getActivityClass());
        intent.putExtra(EXTRA_FRAGMENT, key);
        intent.putExtra(EXTRA_FRAGMENT_CLASS, getClass().getName());
        return intent;
    }

    /** Opens this fragment in its own activity. */
    public void go() {
        Activity activity = AppTool.currActivity;
        if (activity != null && !activity.isFinishing()) {
            activity.startActivity(getGoIntent(activity));
        } else {
            Context context = AppTool.getApplication();
            context.startActivity(getGoIntent(context).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /** Opens this fragment in its own activity; its result comes back to caller.onActivityResult. */
    public void goForResult(Fragment caller, int requestCode) {
        caller.startActivityForResult(getGoIntent(caller.getActivity()), requestCode);
    }

    static KKParentFragment take(Intent intent) {
        String key = intent.getStringExtra(EXTRA_FRAGMENT);
        if (key == null) return null;
        synchronized (going) {
            KKParentFragment fragment = going.remove(key);
            if (fragment != null) return fragment;
        }
        try {
            return (KKParentFragment) Class.forName(intent.getStringExtra(EXTRA_FRAGMENT_CLASS)).newInstance();
        } catch (Exception e) {
            return null;
        }
    }
}
