// Stand-in for FlycoTabLayout (com.flyco.tablayout, not served by any registry); written from the app's callers
package com.flyco.tablayout.listener;

import androidx.annotation.DrawableRes;

public interface CustomTabEntity {
    String getTabTitle();

    /**
     * 0 for no icon.
     */
    @DrawableRes
    int getTabSelectedIcon();

    @DrawableRes
    int getTabUnselectedIcon();
}
