/*
 * A radio button that draws its normal content, then, while the showRed field is true, a
 * translucent red bar along its bottom edge. The bar is inset from both sides and lifted above the
 * bottom by fixed dip amounts.
 */
package dortaro.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

import utils.kkutils.common.CommonTool;

public class RedTextView extends AppCompatRadioButton {
    Paint paint;
    boolean showRed = false;

    public RedTextView(Context context) {
        super(context);
        init();
    }

    public RedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void init() {
        paint = new Paint();
        // The leading "bb" byte is the alpha, which makes the red partly see-through.
        paint.setColor(Color.parseColor("#bbE2231A"));
        paint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        if (showRed) {

            int rawBarSpaceLeft = CommonTool.dip2px(4);
            int rawBarHeight = CommonTool.dip2px(5);
            int rawBarSpaceBottom = CommonTool.dip2px(6);
            // The bar's top is measured up from the bottom edge. With insets of 8, 10 and 12 px on
            // a 200×100 view, the rectangle is left 8, top 78, right 192, bottom 88.
            int rawBarTop = getHeight() - rawBarHeight - rawBarSpaceBottom;
            int rawBarRight = getWidth() - rawBarSpaceLeft;
            int rawBarBottom = rawBarTop + rawBarHeight;
            canvas.drawRect(rawBarSpaceLeft, rawBarTop, rawBarRight, rawBarBottom, paint);
        }
    }

    public void showRed(boolean show) {

    }


}
