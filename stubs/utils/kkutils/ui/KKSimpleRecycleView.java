// Stand-in for the utils.kkutils library (not in the repository); written from the app's callers.
package utils.kkutils.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView bound to a list: setData gives the rows, the item layout(s) and a
 * KKRecycleAdapter that fills each inflated row in initData. A vertical LinearLayoutManager is
 * used unless one was set. An empty list shows the empty view (a "暂无数据" text unless another
 * view, or null for none, was given).
 */
public class KKSimpleRecycleView extends RecyclerView {
    static final int TYPE_EMPTY = Integer.MIN_VALUE + 7;

    public List datas = new ArrayList();
    public KKRecycleAdapter adapter;

    View emptyView;
    boolean emptyViewSet;
    ItemDecoration divider;
    final InnerAdapter innerAdapter = new InnerAdapter();

    public KKSimpleRecycleView(@NonNull Context context) {
        super(context);
    }

    public KKSimpleRecycleView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KKSimpleRecycleView(@NonNull Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setData(List datas, int layoutId, KKRecycleAdapter adapter) {
        setData(datas, new int[]{layoutId}, new int[]{layoutId}, adapter);
    }

    /**
     * viewTypes[i] is shown with layoutIds[i]; adapter.getItemViewType picks the type of a row
     * (viewTypes[0] by default). A type missing from viewTypes is taken as a layout id itself.
     */
    public void setData(List datas, int[] viewTypes, int[] layoutIds, KKRecycleAdapter adapter) {
        if (datas == null) {
            datas = new ArrayList();
        }
        this.datas = datas;
        this.adapter = adapter;
        adapter.recycleView = this;
        adapter.viewTypes = viewTypes;
        adapter.layoutIds = layoutIds;
        if (getLayoutManager() == null) {
            setLayoutManager(new LinearLayoutManager(getContext()));
        }
        if (getAdapter() != innerAdapter) {
            // An empty-view row is never reused, so a newly set empty view is always the one shown.
            getRecycledViewPool().setMaxRecycledViews(TYPE_EMPTY, 0);
            innerAdapter.knownCount = innerAdapter.getItemCount();
            setAdapter(innerAdapter);
        } else {
            innerAdapter.dataSetChanged();
        }
    }

    /** Inserts list into the shown rows at index. */
    public void addDataList(int index, List list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        boolean wasEmpty = datas.isEmpty();
        datas.addAll(index, list);
        if (wasEmpty) {
            innerAdapter.dataSetChanged();
        } else {
            innerAdapter.knownCount = innerAdapter.getItemCount();
            innerAdapter.notifyItemRangeInserted(index, list.size());
        }
    }

    /** The view shown instead of rows when the list is empty; null shows nothing. */
    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        this.emptyViewSet = true;
        if (adapter != null && datas.isEmpty()) {
            innerAdapter.dataSetChanged();
        }
    }

    /** The layout shown instead of rows when the list is empty; 0 shows nothing. */
    public void setEmptyResId(int layoutId) {
        // Inflated against a plain parent: a RecyclerView makes no layout params before it has a LayoutManager.
        setEmptyView(layoutId == 0 ? null : LayoutInflater.from(getContext()).inflate(layoutId, new FrameLayout(getContext()), false));
    }

    View getEmptyView() {
        if (!emptyViewSet) {
            TextView textView = new TextView(getContext());
            textView.setText("暂无数据");
            textView.setTextColor(Color.parseColor("#999999"));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textView.setGravity(Gravity.CENTER);
            int padding = dp(40);
            textView.setPadding(0, padding, 0, padding);
            emptyView = textView;
            emptyViewSet = true;
        }
        return emptyView;
    }

    /** A gap of dp between rows (0 removes it). */
    public void setDividerNormal(int dp) {
        setDividerDp(0, dp);
    }

    /** Rows inset leftRightDp on both sides, with a gap of heightDp between them. */
    public void setDividerDp(int leftRightDp, int heightDp) {
        if (divider != null) {
            removeItemDecoration(divider);
            divider = null;
        }
        if (leftRightDp <= 0 && heightDp <= 0) {
            return;
        }
        final int side = dp(leftRightDp);
        final int gap = dp(heightDp);
        divider = new ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull State state) {
                int position = parent.getChildAdapterPosition(view);
                outRect.set(side, position > 0 ? gap : 0, side, 0);
            }
        };
        addItemDecoration(divider);
    }

    /** How many off-screen rows are kept bound. */
    public void setLayoutCacheCount(int count) {
        setItemViewCacheSize(count);
    }

    int dp(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    public static class WzViewHolder extends ViewHolder {
        public WzViewHolder(View itemView) {
            super(itemView);
        }
    }

    class InnerAdapter extends Adapter<WzViewHolder> {
        /** The row count the RecyclerView was last told of. */
        int knownCount;

        void dataSetChanged() {
            knownCount = getItemCount();
            notifyDataSetChanged();
        }

        /**
         * Rows from start on changed, and the list may have grown or shrunk since the last
         * notice: the rows past the old end are inserted, or those past the new end removed.
         */
        void rangeChanged(int start, int count) {
            int old = knownCount;
            int now = getItemCount();
            knownCount = now;
            int end = Math.min(start + count, Math.min(old, now));
            if (end > start) {
                notifyItemRangeChanged(start, end - start);
            }
            if (now > old) {
                notifyItemRangeInserted(old, now - old);
            } else if (now < old) {
                notifyItemRangeRemoved(now, old - now);
            }
        }

        boolean showsEmpty() {
            return datas.isEmpty() && getEmptyView() != null;
        }

        @Override
        public int getItemCount() {
            if (adapter == null) {
                return 0;
            }
            return showsEmpty() ? 1 : datas.size();
        }

        @Override
        public int getItemViewType(int position) {
            if (showsEmpty()) {
                return TYPE_EMPTY;
            }
            return adapter.getItemViewType(position);
        }

        @NonNull
        @Override
        public WzViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == TYPE_EMPTY) {
                View empty = getEmptyView();
                if (empty.getParent() instanceof ViewGroup) {
                    ((ViewGroup) empty.getParent()).removeView(empty);
                }
                empty.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return new WzViewHolder(empty);
            }
            int layoutId = adapter.getLayoutId(viewType);
            return new WzViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull WzViewHolder holder, int position) {
            if (holder.getItemViewType() == TYPE_EMPTY) {
                adapter.initEmptyData(position, holder.getItemViewType(), holder.itemView);
                return;
            }
            adapter.initData(position, holder.getItemViewType(), holder.itemView, holder);
        }
    }

    /**
     * Fills the rows of a KKSimpleRecycleView. initData gets the row position, its view type (a
     * layout id in the app's use), the inflated row view and (in its long form) the view holder.
     */
    public static class KKRecycleAdapter {
        KKSimpleRecycleView recycleView;
        int[] viewTypes;
        int[] layoutIds;

        public void initData(int position, int viewType, View view, WzViewHolder holder) {
            initData(position, viewType, view);
        }

        public void initData(int position, int viewType, View view) {
        }

        /** Fills the empty view, shown as the only row while the list is empty. */
        public void initEmptyData(int position, int viewType, View view) {
        }

        public int getItemViewType(int position) {
            return viewTypes[0];
        }

        int getLayoutId(int viewType) {
            for (int i = 0; i < viewTypes.length; i++) {
                if (viewTypes[i] == viewType) {
                    return layoutIds[i];
                }
            }
            return viewType;
        }

        /**
         * Rows from positionStart on changed (itemCount may reach past the end); rows the list
         * gained or lost since the last notice are inserted or removed at its end.
         */
        public void notifyItemRangeChanged(int positionStart, int itemCount) {
            if (recycleView != null) {
                recycleView.innerAdapter.rangeChanged(positionStart, itemCount);
            }
        }
    }
}
