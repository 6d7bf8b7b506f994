/*
 * A video controller for the player library that adds a thumbnail ImageView on top of its inflated
 * layout. The thumbnail is shown when the player goes idle and hidden once it starts playing.
 * Callers reach it through getThumb to load a cover image.
 */
package tjy.meijipin.youwu.shipin.shipinlistold;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dueeeke.videoplayer.controller.BaseVideoController;
import com.dueeeke.videoplayer.player.VideoView;
import com.dueeeke.videoplayer.util.L;

import tjy.meijipin.R;

@Deprecated
public class TikTokController extends BaseVideoController {

    private ImageView thumb;

    public TikTokController(@NonNull Context context) {
        super(context);
    }

    public TikTokController(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TikTokController(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.kk_douyin_fragment_control;
    }

    @Override
    protected void initView() {
        super.initView();
        // The thumbnail is created in code and added after the layout is inflated, so it is drawn
        // above the earlier children.
        thumb = new ImageView(getContext());
        addView(thumb);
    }

    @Override
    public void setPlayState(int playState) {
        super.setPlayState(playState);
        // STATE_PREPARED and any state not listed leave the thumbnail's visibility as it was. Only
        // idle shows it and only playing hides it.
        switch (playState) {
            case VideoView.STATE_IDLE:
                L.e("STATE_IDLE");
                thumb.setVisibility(VISIBLE);
                break;
            case VideoView.STATE_PREPARED:
                L.e("STATE_PREPARED");

                break;
            case VideoView.STATE_PLAYING:
                L.e("STATE_PLAYING");
                thumb.setVisibility(GONE);
                break;
        }
    }

    public ImageView getThumb() {
        return thumb;
    }
}
