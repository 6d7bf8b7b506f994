// Stand-in for the utils.kkutils library (not in the repository); written from the app's callers.
package utils.kkutils.ui.clicp;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

/** The rounded-corner (or circle) clip of one view. */
public class RoundViewTool {
    final View view;
    final float[] radii = new float[8];
    /** Clip to the largest circle that fits instead of rounded corners. */
    public boolean mRoundAsCircle;
    final Path path = new Path();
    final RectF rect = new RectF();

    public RoundViewTool(View view) {
        this.view = view;
    }

    /** The same radius in dp on all four corners. */
    public void setRoundCornerDp(int dp) {
        setRoundCornerDp(dp, dp, dp, dp);
    }

    /** Radii in dp of the top-left, top-right, bottom-right and bottom-left corners. */
    public void setRoundCornerDp(int topLeft, int topRight, int bottomRight, int bottomLeft) {
        int[] corners = {topLeft, topRight, bottomRight, bottomLeft};
        float density = view.getResources().getDisplayMetrics().density;
        for (int i = 0; i < 4; i++) {
            radii[i * 2] = radii[i * 2 + 1] = corners[i] * density;
        }
        view.invalidate();
    }

    /** Clips canvas to the view's rounded outline; call before drawing the content. */
    public void clip(Canvas canvas) {
        int w = view.getWidth();
        int h = view.getHeight();
        path.reset();
        if (mRoundAsCircle) {
            path.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
        } else {
            rect.set(0, 0, w, h);
            path.addRoundRect(rect, radii, Path.Direction.CW);
        }
        canvas.clipPath(path);
    }
}
