package dortaro.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's name for utils.kkutils.ui.clicp.RoundRelativeLayoutSimple: the same rounded layout
 * (roundViewTool), so it only passes the constructors on.
 */
public class RoundRelativeLayoutSimple extends utils.kkutils.ui.clicp.RoundRelativeLayoutSimple {
    public RoundRelativeLayoutSimple(Context context) {
        super(context);
    }

    public RoundRelativeLayoutSimple(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundRelativeLayoutSimple(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
