// Stand-in for the utils.kkutils library (not in the repository); written from the app's callers.
package utils.kkutils.ui.recycleview;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/** Layout managers and spacing for RecyclerViews. */
public class RecycleViewTool {

    /** Told the width (and so the height, for a square) of the cell the item at position sits in. */
    public interface OnItemSizeChange {
        void onItemSizeChange(RecyclerView recyclerView, int position, View view, int size);
    }

    public interface RecycleViewBarOnChangeListener {
        void onChange(boolean isScrolled);
    }

    public static void initRecycleViewStaggeredGrid(RecyclerView recyclerView, int spanCount) {
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL));
    }

    public static void initRecycleViewGrid(RecyclerView recyclerView, int spanCount, int headCount, int spaceDp,
                                           OnItemSizeChange onItemSizeChange, RecyclerView.ItemDecoration itemDecoration) {
        initRecycleViewGrid(recyclerView, spanCount, headCount, 0, spaceDp, onItemSizeChange, itemDecoration);
    }

    /**
     * A vertical grid of spanCount columns. The first headCount and the last footCount items take
     * a whole row. The other items are spaced spaceDp apart (or by itemDecoration when given) and
     * onItemSizeChange hears each one's cell width.
     */
    public static void initRecycleViewGrid(final RecyclerView recyclerView, final int spanCount, final int headCount, final int footCount,
                                           int spaceDp, final OnItemSizeChange onItemSizeChange, RecyclerView.ItemDecoration itemDecoration) {
        final GridLayoutManager layoutManager = new GridLayoutManager(recyclerView.getContext(), spanCount);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return isWholeRow(recyclerView, position, headCount, footCount) ? spanCount : 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        final int space = dip2px(recyclerView, spaceDp);
        if (itemDecoration != null) {
            recyclerView.addItemDecoration(itemDecoration);
        }
        final boolean spacing = itemDecoration == null;
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                if (position < 0 || isWholeRow(parent, position, headCount, footCount)) {
                    return;
                }
                int index = position - headCount;
                int column = index % spanCount;
                if (spacing) {
                    outRect.left = column * space / spanCount;
                    outRect.right = space - (column + 1) * space / spanCount;
                    outRect.top = index >= spanCount ? space : 0;
                }
                if (onItemSizeChange != null) {
                    int width = layoutManager.getWidth() - layoutManager.getPaddingLeft() - layoutManager.getPaddingRight();
                    int size = (width - space * (spanCount - 1)) / spanCount;
                    if (size > 0) {
                        onItemSizeChange.onItemSizeChange(parent, position, view, size);
                    }
                }
            }
        });
    }

    static boolean isWholeRow(RecyclerView recyclerView, int position, int headCount, int footCount) {
        if (position < headCount) {
            return true;
        }
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        return adapter != null && footCount > 0 && position >= adapter.getItemCount() - footCount;
    }

    /** A vertical list whose items after the first headCount (and before the last footCount) are spaceDp apart. */
    public static void initRecycleViewLinearlayout(RecyclerView recyclerView, final int headCount, final int footCount, int spaceDp) {
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        final int space = dip2px(recyclerView, spaceDp);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                if (position > headCount && !isWholeRow(parent, position, 0, footCount)) {
                    outRect.top = space;
                }
            }
        });
    }

    /** Grid spacing of spaceDp with lines of lineWidth px in color drawn in the gaps. */
    public static RecyclerView.ItemDecoration initGridLineSimple(final int spaceDp, final int spanCount, final int lineWidth, int color) {
        final Paint paint = new Paint();
        paint.setColor(color);
        return new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int space = dip2px(parent, spaceDp);
                int position = parent.getChildAdapterPosition(view);
                if (position < 0) {
                    return;
                }
                int column = position % spanCount;
                outRect.left = column * space / spanCount;
                outRect.right = space - (column + 1) * space / spanCount;
                outRect.top = position >= spanCount ? space : 0;
            }

            @Override
            public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int space = dip2px(parent, spaceDp);
                for (int i = 0; i < parent.getChildCount(); i++) {
                    View child = parent.getChildAt(i);
                    int position = parent.getChildAdapterPosition(child);
                    if (position < 0) {
                        continue;
                    }
                    if (position % spanCount != spanCount - 1) {
                        float x = child.getRight() + (space - lineWidth) / 2f;
                        c.drawRect(x, child.getTop(), x + lineWidth, child.getBottom(), paint);
                    }
                    if (position >= spanCount) {
                        float y = child.getTop() - (space + lineWidth) / 2f;
                        c.drawRect(child.getLeft(), y, child.getRight(), y + lineWidth, paint);
                    }
                }
            }
        };
    }

    /** Whether position (of count items in spanCount columns) is in the last row. */
    public static boolean isLastLine(int count, int position, int spanCount) {
        if (count <= 0 || spanCount <= 0) {
            return false;
        }
        int lastRowStart = (count - 1) / spanCount * spanCount;
        return position >= lastRowStart;
    }

    public static void removeAllDecoration(RecyclerView recyclerView) {
        while (recyclerView.getItemDecorationCount() > 0) {
            recyclerView.removeItemDecorationAt(0);
        }
    }

    /**
     * Tells listener true once the list is scrolled down more than distanceDp, and false when it
     * comes back above that; only changes are told.
     */
    public static void initScrlloBarChange(RecyclerView recyclerView, int distanceDp, final RecycleViewBarOnChangeListener listener) {
        final int distance = dip2px(recyclerView, distanceDp);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            Boolean last;

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                boolean isScrolled = recyclerView.computeVerticalScrollOffset() > distance;
                if (last == null || last != isScrolled) {
                    last = isScrolled;
                    listener.onChange(isScrolled);
                }
            }
        });
    }

    static int dip2px(View view, float dp) {
        return (int) (dp * view.getResources().getDisplayMetrics().density + 0.5f);
    }
}
