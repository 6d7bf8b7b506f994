package dortaro.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * A LinearLayout that can lock its children: while intercept is true, touches stop here and no
 * child is pressed or clicked.
 */
public class LinearLayoutClickAble extends LinearLayout {
    public boolean intercept = false;

    public LinearLayoutClickAble(Context context) {
        super(context);
    }

    public LinearLayoutClickAble(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LinearLayoutClickAble(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (intercept) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (intercept) {
            return true;
        }
        return super.onTouchEvent(event);
    }
}
