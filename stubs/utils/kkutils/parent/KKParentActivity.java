// Stand-in for the utils.kkutils library (not in the repository); written from the app's callers.
package utils.kkutils.parent;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

/** Hosts the fragment that KKParentFragment.go() hands it, full screen. */
public class KKParentActivity extends AppCompatActivity {
    public KKParentFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null && getIntent() != null) {
            fragment = KKParentFragment.take(getIntent());
            if (fragment != null) {
                getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
            }
        } else {
            Fragment f = getSupportFragmentManager().findFragmentById(android.R.id.content);
            if (f instanceof KKParentFragment) fragment = (KKParentFragment) f;
        }
    }

    @Override
    public void onBackPressed() {
        if (fragment != null && fragment.onBackPressed()) return;
        super.onBackPressed();
    }
}
