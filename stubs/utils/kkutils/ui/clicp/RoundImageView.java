// Stand-in for the utils.kkutils library (not in the repository); written from the app's callers.
package utils.kkutils.ui.clicp;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/** An ImageView clipped to rounded corners (or a circle), set through roundViewTool. */
public class RoundImageView extends AppCompatImageView {
    public RoundViewTool roundViewTool = new RoundViewTool(this);

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int save = canvas.save();
        roundViewTool.clip(canvas);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
