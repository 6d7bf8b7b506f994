/*
 * Hosts the store-management screen: a bottom navigation with two tabs swaps a home child fragment
 * and a shop-info child fragment inside one container, and a scan button opens the cashier page.
 * initBottom first removes any child fragments already held by the child manager. It then creates
 * fresh tab instances, installs the selection listener and selects the first item. setFragment
 * keeps every tab added once and then only shows or hides it, so a tab keeps its loaded state
 * between switches; currentFragment records which one is visible.
 */
package tjy.meijipin.shouye.bianlidian.bianlidianguanli;

import android.graphics.Color;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.List;

import tjy.meijipin.R;

import dortaro.parent.ParentFragment;

import utils.kkutils.common.LogTool;
import utils.kkutils.parent.KKViewOnclickListener;
import utils.kkutils.ui.StatusBarTool;
import utils.kkutils.ui.navigation.KKNavigation;

public class BianLiDianGuanLiFragment extends ParentFragment {


    @Override
    public void initData() {
        StatusBarTool.setStatusBarColor(getActivity(), Color.TRANSPARENT, false, true);

        initBottom();
    }

    //底部导航切换
    ParentFragment currentFragment;

    /**
     * Returns at once when the requested tab is already current, so reselecting a tab builds no
     * transaction. Any exception is logged and swallowed, so a failed switch leaves
     * currentFragment unchanged only if the failure happens before it is reassigned.
     */
    synchronized void setFragment(ParentFragment fragment) {
        try {
            if (currentFragment == fragment) {
                return;
            }

            fragment.setSingleInParent(false);
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            // The first visit adds the fragment to the container; later visits only show it again,
            // which avoids creating a second copy in the same container.
            if (!fragment.isAdded()) {
                transaction.add(R.id.fragment_container, fragment);
            } else if (!fragment.isVisible()) {
                transaction.show(fragment);
            }
            if (currentFragment != null) {
                if (currentFragment != fragment) {
                    transaction.hide(currentFragment);
                }
            }

            // currentFragment is updated before commit, so the next call hides this fragment even
            // though the transaction has not run yet.
            currentFragment = fragment;
            transaction.commit();
        } catch (Exception e) {
            LogTool.ex(e);
        }
    }

    //store 首页
    ParentFragment shouye;
    //店铺
    ParentFragment dianpu;

    public void initBottom() {
        // New instances are made on every initBottom call, so the old children must be removed
        // first or they would stay in the container alongside the new ones.
        shouye = new BianLiDianGuanLiShouYeFragment();
        dianpu = new BianLiDianGuanLiDianPuFragment();

        try {
            //移除已有的子fragment
            List<Fragment> fragmentList = getChildFragmentManager().getFragments();
            FragmentTransaction beginTransaction = getChildFragmentManager().beginTransaction();
            for (Fragment f : fragmentList
            ) {
                beginTransaction.remove(f);
            }
            beginTransaction.commit();
        } catch (Exception e) {
            LogTool.ex(e);
        }


        final KKNavigation navigation = parent.findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                try {
                    int id = item.getItemId();

                    // The two ids are checked with separate ifs; any other menu id changes
                    // nothing, but the method still returns true so the item is shown as selected.
                    if (id == R.id.btn_bianlidian_guanli_shouye) {
                        //首页
                        StatusBarTool.setStatusBarColor(getActivity(), Color.TRANSPARENT, false, true);
                        setFragment(shouye);


                    }
                    if (id == R.id.btn_bianlidian_guanli_dianpu) {
                        //店铺
                        StatusBarTool.setStatusBarColor(getActivity(), Color.TRANSPARENT, true, true);
                        setFragment(dianpu);

                    }
                } catch (Exception e) {
                    LogTool.ex(e);
                }
                return true;
            }
        });
        // The listener is registered before this call, so any selection event it raises reaches
        // setFragment.
        navigation.setCurrentItem(0);
    }

    @Override
    public void initListener() {
        btn_bianlidian_guanli_scan.setOnClickListener(new KKViewOnclickListener() {
            @Override
            public void onClickKK(View v) {
                new BianLiDianGuanLiShouYinTaiFragment().go();
            }
        });
    }

    @Override
    public int initContentViewId() {
        return R.layout.bianlidian_guanli;
    }

    //收银台
    View btn_bianlidian_guanli_scan;
}
