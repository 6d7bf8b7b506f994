// Stand-in for the utils.kkutils library (not in the repository); written from the app's callers.
package utils.kkutils.ui.clicp;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/** A RelativeLayout whose content is clipped to rounded corners (or a circle), set through roundViewTool. */
public class RoundRelativeLayoutSimple extends RelativeLayout {
    public RoundViewTool roundViewTool = new RoundViewTool(this);

    public RoundRelativeLayoutSimple(Context context) {
        super(context);
    }

    public RoundRelativeLayoutSimple(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundRelativeLayoutSimple(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void draw(Canvas canvas) {
        int save = canvas.save();
        roundViewTool.clip(canvas);
        super.draw(canvas);
        canvas.restoreToCount(save);
    }
}
