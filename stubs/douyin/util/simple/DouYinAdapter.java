// Stand-in for the douyin swipe-video list library (not served by any registry); written from the app's callers
package douyin.util.simple;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.List;

import douyin.DouYinController;

/**
 * A vertical list of full-screen pages, one swipe a page. Each page is a KVideoView with the
 * controller from newController() over it; the page that settles on screen starts playing and
 * the one before it is released. The lifecycle pauses, resumes and releases the playing page.
 */
public abstract class DouYinAdapter extends RecyclerView.Adapter<DouYinAdapter.PageHolder> {
    List<VideoBean> mList;
    final RecyclerView recyclerView;
    final LinearLayoutManager layoutManager;
    final PagerSnapHelper snapHelper = new PagerSnapHelper();
    int currentPosition;
    KVideoView playingView;
    int playingPosition = -1;

    final Runnable playCurrent = new Runnable() {
        @Override
        public void run() {
            playCurrent();
        }
    };

    /**
     * The pages go in the first RecyclerView inside parent; without one, a new RecyclerView
     * becomes parent's content.
     */
    public DouYinAdapter(Lifecycle lifecycle, ViewGroup parent, List<VideoBean> list) {
        mList = list;
        RecyclerView found = findRecyclerView(parent);
        if (found == null) {
            found = new RecyclerView(parent.getContext());
            if (parent instanceof RefreshLayout) {
                ((RefreshLayout) parent).setRefreshContent(found);
            } else {
                parent.addView(found, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
        }
        recyclerView = found;
        layoutManager = new LinearLayoutManager(parent.getContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        snapHelper.attachToRecyclerView(recyclerView);
        // Ids by position, so that setData rebinds the page on screen in its own holder.
        setHasStableIds(true);
        recyclerView.setAdapter(this);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    View snapView = snapHelper.findSnapView(layoutManager);
                    if (snapView != null) {
                        currentPosition = layoutManager.getPosition(snapView);
                        playCurrent();
                    }
                }
            }
        });
        lifecycle.addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                if (playingView == null) {
                    return;
                }
                if (event == Lifecycle.Event.ON_PAUSE) {
                    playingView.pause();
                } else if (event == Lifecycle.Event.ON_RESUME) {
                    playingView.resume();
                } else if (event == Lifecycle.Event.ON_DESTROY) {
                    playingView.release();
                    playingView = null;
                    playingPosition = -1;
                }
            }
        });
    }

    public abstract DouYinController newController();

    public void setData(List<VideoBean> list) {
        mList = list;
        notifyDataSetChanged();
    }

    /**
     * Shows the page at position and plays it once it is laid out.
     */
    public void setCurrentPosition(int position) {
        currentPosition = position;
        layoutManager.scrollToPosition(position);
        recyclerView.post(playCurrent);
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @NonNull
    @Override
    public PageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        KVideoView videoView = new KVideoView(parent.getContext());
        videoView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        DouYinController controller = newController();
        videoView.setVideoController(controller);
        return new PageHolder(videoView, controller);
    }

    @Override
    public void onBindViewHolder(@NonNull PageHolder holder, int position) {
        VideoBean bean = mList.get(position);
        // The playing page keeps playing when it is bound again to the same item.
        boolean samePage = holder.videoView == playingView && position == playingPosition
                && holder.data == bean.getData() && String.valueOf(bean.getUrl()).equals(String.valueOf(holder.videoView.getUrl()));
        if (!samePage) {
            holder.videoView.release();
            if (holder.videoView == playingView) {
                playingView = null;
                playingPosition = -1;
            }
        }
        holder.data = bean.getData();
        holder.videoView.setUrl(bean.getUrl());
        holder.controller.initData(mList, position, bean);
        if (position == currentPosition) {
            recyclerView.post(playCurrent);
        }
    }

    @Override
    public void onViewRecycled(@NonNull PageHolder holder) {
        holder.videoView.release();
        if (holder.videoView == playingView) {
            playingView = null;
            playingPosition = -1;
        }
    }

    void playCurrent() {
        RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(currentPosition);
        if (!(viewHolder instanceof PageHolder)) {
            return;
        }
        PageHolder holder = (PageHolder) viewHolder;
        if (holder.videoView == playingView && currentPosition == playingPosition) {
            return;
        }
        if (playingView != null) {
            playingView.release();
        }
        playingView = holder.videoView;
        playingPosition = currentPosition;
        holder.videoView.start();
        holder.controller.onCommitStartPlay(holder.videoView, currentPosition);
    }

    static RecyclerView findRecyclerView(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = findRecyclerView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static class PageHolder extends RecyclerView.ViewHolder {
        final KVideoView videoView;
        final DouYinController controller;
        Object data;

        PageHolder(KVideoView videoView, DouYinController controller) {
            super(videoView);
            this.videoView = videoView;
            this.controller = controller;
        }
    }
}
