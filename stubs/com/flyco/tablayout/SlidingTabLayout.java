// Stand-in for FlycoTabLayout (com.flyco.tablayout, not served by any registry); written from the app's callers
package com.flyco.tablayout;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A tab bar bound to a ViewPager: a tap selects the page, and the bar follows page changes.
 */
public class SlidingTabLayout extends TabStrip implements ViewPager.OnPageChangeListener {
    ViewPager viewPager;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, false, 20);
    }

    /**
     * Titles come from the adapter's page titles.
     */
    public void setViewPager(ViewPager vp) {
        // A null ViewPager or adapter ends here in a NullPointerException, where FlycoTabLayout
        // throws IllegalStateException.
        PagerAdapter adapter = vp.getAdapter();
        String[] titles = new String[adapter.getCount()];
        for (int i = 0; i < titles.length; i++) {
            CharSequence title = adapter.getPageTitle(i);
            titles[i] = title == null ? "" : title.toString();
        }
        setViewPager(vp, titles);
    }

    public void setViewPager(ViewPager vp, String[] titles) {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = vp;
        vp.addOnPageChangeListener(this);
        // Titles are taken as given, with no check against the adapter's page count, unlike
        // FlycoTabLayout, which throws IllegalStateException for null, empty or mismatched titles.
        removeTabs();
        for (String title : titles) {
            addTab(title, 0, 0);
        }
        selectTab(vp.getCurrentItem());
    }

    @Override
    public void setCurrentTab(int currentTab) {
        if (viewPager != null) {
            viewPager.setCurrentItem(currentTab);
        }
        selectTab(currentTab);
    }

    @Override
    void onTabClick(int position) {
        if (currentTab != position) {
            setCurrentTab(position);
            if (onTabSelectListener != null) {
                onTabSelectListener.onTabSelect(position);
            }
        } else if (onTabSelectListener != null) {
            onTabSelectListener.onTabReselect(position);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        indicatorPosition = position;
        indicatorOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        selectTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
