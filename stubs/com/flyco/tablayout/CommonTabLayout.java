// Stand-in for FlycoTabLayout (com.flyco.tablayout, not served by any registry); written from the app's callers
package com.flyco.tablayout;

import android.content.Context;
import android.util.AttributeSet;

import com.flyco.tablayout.listener.CustomTabEntity;

import java.util.ArrayList;

/**
 * A tab bar without a pager: the caller reacts to the selection through the listener.
 */
public class CommonTabLayout extends TabStrip {

    public CommonTabLayout(Context context) {
        this(context, null);
    }

    public CommonTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, true, 10);
    }

    public void setTabData(ArrayList<CustomTabEntity> tabEntitys) {
        removeTabs();
        for (CustomTabEntity entity : tabEntitys) {
            addTab(entity.getTabTitle(), entity.getTabSelectedIcon(), entity.getTabUnselectedIcon());
        }
        selectTab(currentTab < tabs.size() ? currentTab : 0);
    }

    /**
     * Selects without calling the listener.
     */
    @Override
    public void setCurrentTab(int currentTab) {
        selectTab(currentTab);
    }

    @Override
    void onTabClick(int position) {
        if (currentTab != position) {
            selectTab(position);
            if (onTabSelectListener != null) {
                onTabSelectListener.onTabSelect(position);
            }
        } else if (onTabSelectListener != null) {
            onTabSelectListener.onTabReselect(position);
        }
    }
}
