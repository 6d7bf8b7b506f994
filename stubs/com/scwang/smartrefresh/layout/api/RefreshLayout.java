// Stand-in for SmartRefreshLayout v1 (com.scwang.smartrefresh, not served by any registry); written from the app's callers
package com.scwang.smartrefresh.layout.api;

/**
 * The refresh view handed to the v1 listeners. The app calls no member on it; it only casts it
 * back to its own refresh view.
 */
public interface RefreshLayout {
}
