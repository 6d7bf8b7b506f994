/*
 * Fills a flyco SlidingTabLayout and its ViewPager from a list of fragments and a list of titles.
 * Both lists are copied, and each ParentFragment among the pages is marked as a child of another
 * screen. A FragmentPagerAdapter serves page i as fragments[i] and its title as titles[i]. The
 * same titles array is then handed to the tab bar.
 */
package dortaro.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import dortaro.parent.ParentFragment;

/**
 * The tab bar of a paged screen: initViewPager puts the fragments into the ViewPager, one page
 * each, with tab i titled titles[i].
 */
public class KTabLayout extends SlidingTabLayout {
    public KTabLayout(Context context) {
        super(context);
    }

    public KTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void initViewPager(FragmentManager fragmentManager, ViewPager viewPager, List<? extends Fragment> fragments, String... titles) {
        initViewPager(fragmentManager, viewPager, fragments, Arrays.asList(titles));
    }

    public void initViewPager(FragmentManager fragmentManager, ViewPager viewPager, List<? extends Fragment> fragments, List<String> titles) {
        // Copies, so later changes to the caller's lists cannot alter what the adapter reports
        // while the pager shows it.
        final List<Fragment> pages = new ArrayList<Fragment>(fragments);
        final List<String> pageTitles = new ArrayList<String>(titles);
        for (Fragment page : pages) {
            // Done before the adapter exists, so every page is already flagged as a child (a page
            // inside this screen) rather than a standalone screen.
            if (page instanceof ParentFragment) {
                ((ParentFragment) page).setSingleInParent(false);
            }
        }
        // This adapter tells each page when it becomes visible (setUserVisibleHint), which pages
        // such as the goods description wait for.
        viewPager.setAdapter(new FragmentPagerAdapter(fragmentManager) {
            @Override
            public Fragment getItem(int position) {
                // FragmentPagerAdapter calls this only for a page whose fragment is not yet in the
                // FragmentManager, so these same instances are reused.
                return pages.get(position);
            }

            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return pageTitles.get(position);
            }
        });
        // The tab bar takes its tab texts from this array.
        setViewPager(viewPager, pageTitles.toArray(new String[0]));
    }
}
