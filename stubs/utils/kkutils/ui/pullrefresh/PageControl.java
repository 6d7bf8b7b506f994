// Stand-in for the utils.kkutils library (not in the repository); written from the app's callers.
package utils.kkutils.ui.pullrefresh;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;

/**
 * Paging state of a list: the pages received so far, kept by page number, so a page that comes
 * again replaces itself and page 1 starts the list over. A page shorter than the page size is
 * the last one.
 */
public class PageControl<T> implements Serializable {
    static final int firstPageNum = 1;

    public int pageSize = 20;
    int currPageNum = 0;
    boolean hasMoreData = true;
    final TreeMap<Integer, List<T>> pages = new TreeMap<>();

    public PageControl() {
    }

    public PageControl(int pageSize) {
        this.pageSize = pageSize;
    }

    /** Starts paging over; returns the number of the first page to load. */
    public int init() {
        currPageNum = 0;
        hasMoreData = true;
        return firstPageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    /** Records page currPageNum with its rows; page 1 (or less) drops every page held before. */
    public void setCurrPageNum(int currPageNum, List<T> list) {
        if (currPageNum <= firstPageNum) {
            currPageNum = firstPageNum;
            pages.clear();
        }
        List<T> rows = new ArrayList<>();
        if (list != null) {
            rows.addAll(list);
        }
        pages.put(currPageNum, rows);
        this.currPageNum = currPageNum;
        hasMoreData = rows.size() >= pageSize;
    }

    public boolean hasMoreData() {
        return hasMoreData;
    }

    /** The number of the page after the last one received, or -1 when there is no more data. */
    public int getNextPageNum() {
        if (!hasMoreData) {
            return -1;
        }
        return currPageNum + 1;
    }

    /** Every row received, page after page, in a new list. */
    public List<T> getAllDatas() {
        List<T> all = new ArrayList<>();
        for (List<T> page : pages.values()) {
            all.addAll(page);
        }
        return all;
    }

    /** getAllDatas() in reverse order. */
    public List<T> getAllDatasRevers() {
        List<T> all = getAllDatas();
        Collections.reverse(all);
        return all;
    }
}
