// Stand-in for FlycoTabLayout (com.flyco.tablayout, not served by any registry); written from the app's callers
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.List;

/**
 * What both tab bars share: a scrollable row of text tabs, one of them selected, an underline
 * under it and a number badge on any tab.
 */
abstract class TabStrip extends HorizontalScrollView {
    final LinearLayout tabsContainer;
    final List<TabView> tabs = new ArrayList<>();
    int currentTab;
    /**
     * Where the underline is drawn: a tab and the fraction of the way to the next one.
     */
    int indicatorPosition;
    float indicatorOffset;

    int textSelectColor = 0xFF333333;
    int textUnselectColor = 0xFF999999;
    int indicatorColor = 0xFF333333;
    float indicatorHeightDp = 2;
    float indicatorWidthDp = -1;
    float textsizeSp = 14;
    float tabWidthDp = -1;
    float tabPaddingDp;
    boolean tabSpaceEqual;
    OnTabSelectListener onTabSelectListener;
    final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    TabStrip(Context context, AttributeSet attrs, int defStyleAttr, boolean tabSpaceEqual, float tabPaddingDp) {
        super(context, attrs, defStyleAttr);
        this.tabSpaceEqual = tabSpaceEqual;
        this.tabPaddingDp = tabPaddingDp;
        setWillNotDraw(false);
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public abstract void setCurrentTab(int currentTab);

    abstract void onTabClick(int position);

    public int getCurrentTab() {
        return currentTab;
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.onTabSelectListener = listener;
    }

    public void setTextSelectColor(int textSelectColor) {
        this.textSelectColor = textSelectColor;
        updateTabStyles();
    }

    public void setTextUnselectColor(int textUnselectColor) {
        this.textUnselectColor = textUnselectColor;
        updateTabStyles();
    }

    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
        invalidate();
    }

    /**
     * In dp.
     */
    public void setIndicatorHeight(float indicatorHeight) {
        this.indicatorHeightDp = indicatorHeight;
        invalidate();
    }

    /**
     * In dp; a value of 0 or less makes the underline as wide as the tab.
     */
    public void setIndicatorWidth(float indicatorWidth) {
        this.indicatorWidthDp = indicatorWidth;
        invalidate();
    }

    /**
     * In sp.
     */
    public void setTextsize(float textsize) {
        this.textsizeSp = textsize;
        updateTabStyles();
    }

    /**
     * In dp; a value of 0 or less makes each tab as wide as its text plus padding.
     */
    public void setTabWidth(float tabWidth) {
        this.tabWidthDp = tabWidth;
        updateTabStyles();
    }

    /**
     * true: the tabs share the bar's width equally.
     */
    public void setTabSpaceEqual(boolean tabSpaceEqual) {
        this.tabSpaceEqual = tabSpaceEqual;
        updateTabStyles();
    }

    /**
     * Unlike FlycoTabLayout, which shows a small dot for a count of 0 or less and moves a position
     * past the last tab onto the last tab, this stub shows the count as text ("0", "-3") and
     * throws IndexOutOfBoundsException for such a position, as hideMsg does.
     */
    public void showMsg(int position, int num) {
        TabView tab = tabs.get(position);
        tab.msg.setText(num > 99 ? "99+" : String.valueOf(num));
        tab.msg.setVisibility(VISIBLE);
    }

    public void hideMsg(int position) {
        tabs.get(position).msg.setVisibility(GONE);
    }

    /**
     * Places the badge leftPadding dp right of the tab's text and bottomPadding dp above its top.
     */
    public void setMsgMargin(int position, float leftPadding, float bottomPadding) {
        TabView tab = tabs.get(position);
        tab.msgLeftDp = leftPadding;
        tab.msgBottomDp = bottomPadding;
        tab.requestLayout();
    }

    void removeTabs() {
        tabsContainer.removeAllViews();
        tabs.clear();
    }

    void addTab(String title, int selectedIcon, int unselectedIcon) {
        final int position = tabs.size();
        TabView tab = new TabView(getContext(), title, selectedIcon, unselectedIcon);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onTabClick(position);
            }
        });
        tabs.add(tab);
        tabsContainer.addView(tab);
    }

    void selectTab(int position) {
        currentTab = position;
        indicatorPosition = position;
        indicatorOffset = 0;
        updateTabStyles();
        if (position >= 0 && position < tabs.size()) {
            View tab = tabs.get(position);
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
    }

    void updateTabStyles() {
        for (int i = 0; i < tabs.size(); i++) {
            TabView tab = tabs.get(i);
            LinearLayout.LayoutParams params;
            int padding = 0;
            if (tabSpaceEqual) {
                params = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
            } else if (tabWidthDp > 0) {
                params = new LinearLayout.LayoutParams(dp(tabWidthDp), LayoutParams.MATCH_PARENT);
            } else {
                params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                padding = dp(tabPaddingDp);
            }
            tab.setLayoutParams(params);
            tab.setPadding(padding, 0, padding, 0);
            boolean selected = i == currentTab;
            tab.setSelected(selected);
            tab.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, textsizeSp);
            tab.title.setTextColor(selected ? textSelectColor : textUnselectColor);
            tab.title.setCompoundDrawablesWithIntrinsicBounds(0, selected ? tab.selectedIcon : tab.unselectedIcon, 0, 0);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (indicatorPosition < 0 || indicatorPosition >= tabs.size()) {
            return;
        }
        View tab = tabs.get(indicatorPosition);
        float left = tab.getLeft();
        float right = tab.getRight();
        if (indicatorOffset > 0 && indicatorPosition < tabs.size() - 1) {
            View next = tabs.get(indicatorPosition + 1);
            left += (next.getLeft() - left) * indicatorOffset;
            right += (next.getRight() - right) * indicatorOffset;
        }
        if (indicatorWidthDp > 0) {
            float center = (left + right) / 2;
            left = center - dp(indicatorWidthDp) / 2f;
            right = center + dp(indicatorWidthDp) / 2f;
        }
        indicatorPaint.setColor(indicatorColor);
        float x = tabsContainer.getLeft();
        canvas.drawRect(x + left, getHeight() - dp(indicatorHeightDp), x + right, getHeight(), indicatorPaint);
    }

    int dp(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * One tab: its text in the middle and a badge that follows the text's top right corner.
     */
    class TabView extends FrameLayout {
        final TextView title;
        final TextView msg;
        final int selectedIcon;
        final int unselectedIcon;
        float msgLeftDp;
        float msgBottomDp;

        TabView(Context context, String text, int selectedIcon, int unselectedIcon) {
            super(context);
            this.selectedIcon = selectedIcon;
            this.unselectedIcon = unselectedIcon;
            title = new TextView(context);
            title.setText(text);
            title.setGravity(Gravity.CENTER);
            title.setSingleLine(true);
            addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

            msg = new TextView(context);
            msg.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            msg.setTextColor(Color.WHITE);
            msg.setGravity(Gravity.CENTER);
            msg.setMinWidth(dp(16));
            msg.setMinHeight(dp(16));
            msg.setPadding(dp(4), 0, dp(4), 0);
            GradientDrawable background = new GradientDrawable();
            background.setColor(0xFFFF3B30);
            background.setCornerRadius(dp(8));
            msg.setBackground(background);
            msg.setVisibility(GONE);
            addView(msg, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            super.onLayout(changed, left, top, right, bottom);
            if (msg.getVisibility() != GONE) {
                int x = title.getRight() + dp(msgLeftDp);
                int y = Math.max(0, title.getTop() - dp(msgBottomDp));
                msg.layout(x, y, x + msg.getMeasuredWidth(), y + msg.getMeasuredHeight());
            }
        }
    }
}
