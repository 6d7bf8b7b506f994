package dortaro.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;

import java.util.ArrayList;

/**
 * A tab bar without a pager, built from plain titles; the caller follows the selection through
 * setOnTabSelectListener.
 */
public class KTabNormalLayout extends CommonTabLayout {
    public KTabNormalLayout(Context context) {
        super(context);
    }

    public KTabNormalLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KTabNormalLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * One text tab per title, each tabWidthDp wide. The selected tab is kept when the bar is
     * rebuilt.
     */
    public void setTabData(int tabWidthDp, String... titles) {
        ArrayList<CustomTabEntity> entities = new ArrayList<CustomTabEntity>();
        for (final String title : titles) {
            entities.add(new CustomTabEntity() {
                @Override
                public String getTabTitle() {
                    return title;
                }

                @Override
                public int getTabSelectedIcon() {
                    return 0;
                }

                @Override
                public int getTabUnselectedIcon() {
                    return 0;
                }
            });
        }
        setTabSpaceEqual(false);
        setTabWidth(tabWidthDp);
        setTabData(entities);
    }
}
