// Stand-in for the utils.kkutils library (not in the repository); written from the app's callers.
package utils.kkutils.ui.media;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/** The platform VideoView: it keeps the video address and whether it plays. */
public class KVideoView extends VideoView {
    public KVideoView(Context context) {
        super(context);
    }

    public KVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
