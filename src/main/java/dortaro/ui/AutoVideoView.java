/*
 * A video view from the utility library that ignores the parent's measure specs. Its width is
 * always the display width and its height is that width times 640 / 480, a 3:4 portrait box.
 */
package dortaro.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.WindowManager;

import utils.kkutils.ui.media.KVideoView;

public class AutoVideoView extends KVideoView {
    public AutoVideoView(Context context) {
        super(context);
    }

    public AutoVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        WindowManager manager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        int width = manager.getDefaultDisplay().getWidth();
        // Multiplies before dividing so integer division loses little: a 1080 px display gives
        // 1080 * 640 / 480 = 1440 px tall.
        setMeasuredDimension(width, width * 640 / 480);
    }
}
