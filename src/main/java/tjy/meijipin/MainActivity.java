/*
 * Hosts the five bottom tabs as fragments in one container. The navigation listener maps each menu
 * id to its fragment, and setFragment adds a fragment on first use and afterwards only shows and
 * hides it. goTab() reaches this activity from any screen by intent, and onNewIntent selects the
 * tab named in the extra.
 */
package tjy.meijipin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import tjy.meijipin.common.Data_api_queryversion;
import tjy.meijipin.fenlei.Data_category_categorys;
import tjy.meijipin.geren.GeRenFragment;
import tjy.meijipin.gouwuche.GouWuCheFragment;
import tjy.meijipin.huiyuan.HuiYuanFragment;
import tjy.meijipin.shouye.ShouYeFragment;
import tjy.meijipin.youwu.YouWuFragment;

import dortaro.parent.ParentActivity;
import dortaro.parent.ParentFragment;

import utils.kkutils.AppTool;
import utils.kkutils.common.LogTool;
import utils.kkutils.ui.navigation.KKNavigation;

/**
 * The launcher: the bottom tabs home, posts, member, cart and me. Each tab keeps its state; the tab
 * that becomes visible again gets setOnResume().
 */
public class MainActivity extends ParentActivity {
    static final String EXTRA_TAB = "tab";

    KKNavigation navigation;
    ParentFragment shouye, youwu, huiyuan, gouwuche, geren;
    ParentFragment currentFragment;
    boolean resumedOnce;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        shouye = new ShouYeFragment();
        youwu = new YouWuFragment();
        huiyuan = new HuiYuanFragment();
        gouwuche = new GouWuCheFragment();
        geren = new GeRenFragment();
        navigation = findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // Ids not listed leave the shown fragment unchanged, yet still return true, so the
                // item is selected.
                int id = item.getItemId();
                if (id == R.id.btn_main_shouye) setFragment(shouye);
                if (id == R.id.btn_main_youwu) setFragment(youwu);
                if (id == R.id.btn_main_huiyuan) setFragment(huiyuan);
                if (id == R.id.btn_main_gouwuche) setFragment(gouwuche);
                if (id == R.id.btn_main_geren) setFragment(geren);
                return true;
            }
        });
        navigation.setCurrentItem(0);
        Data_api_queryversion.load(null);
        Data_category_categorys.load(null);
    }

    /**
     * One transaction adds the fragment the first time or shows it later, and hides the previous
     * tab, so no tab is ever removed. Choosing the current tab again returns at once.
     */
    synchronized void setFragment(ParentFragment fragment) {
        try {
            if (currentFragment == fragment) {
                return;
            }
            fragment.setSingleInParent(false);
            // Read before the transaction, because afterwards every fragment counts as added.
            boolean shownAgain = fragment.isAdded();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (!fragment.isAdded()) {
                transaction.add(R.id.fragment_container, fragment);
            } else {
                transaction.show(fragment);
            }
            if (currentFragment != null) {
                transaction.hide(currentFragment);
            }
            currentFragment = fragment;
            transaction.commitNow();
            // A newly added fragment runs its own creation, so only a re-shown one needs
            // setOnResume.
            if (shownAgain) {
                fragment.setOnResume();
            }
        } catch (Exception e) {
            LogTool.ex(e);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first onResume follows onCreate, where the tab is only just being added, so it is
        // skipped.
        if (resumedOnce && currentFragment != null) {
            currentFragment.setOnResume();
        }
        resumedOnce = true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        int tab = intent.getIntExtra(EXTRA_TAB, 0);
        // The extra defaults to 0 and is otherwise a nonzero menu item id, so 0 keeps the current
        // tab.
        if (tab != 0) {
            navigation.setSelectedItemId(tab);
        }
    }

    /** Brings the main screen to the front, above any other screen, on the given tab. */
    static void goTab(int tab) {
        Activity activity = AppTool.currActivity;
        // Without a current activity the application context starts it, which requires
        // FLAG_ACTIVITY_NEW_TASK.
        Intent intent = new Intent(activity != null ? activity : AppTool.getApplication(), MainActivity.class);
        // Finishes any screens above an existing MainActivity and delivers the intent to it
        // through onNewIntent rather than creating a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(EXTRA_TAB, tab);
        if (activity == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppTool.getApplication().startActivity(intent);
        } else {
            activity.startActivity(intent);
        }
    }

    public static void goShouYe() {
        goTab(R.id.btn_main_shouye);
    }

    public static void goHuiYuan() {
        goTab(R.id.btn_main_huiyuan);
    }
}
