// Stand-in for the utils.kkutils library (not in the repository); written from the app's callers.
package utils.kkutils.ui.animation;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.Random;

/**
 * Views added with addFloatView sit at random places in this layout, bobbing up and down; a tap
 * on one takes it away and tells the OnItemClickListener.
 */
public class FloatView extends FrameLayout {

    public interface OnItemClickListener {
        void itemClick(View viewInsert);
    }

    final Random random = new Random();
    OnItemClickListener onItemClickListener;

    public FloatView(Context context) {
        super(context);
    }

    public FloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FloatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void addFloatView(final View view) {
        view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int freeX = Math.max(0, getWidth() - getPaddingLeft() - getPaddingRight() - view.getMeasuredWidth());
        int freeY = Math.max(0, getHeight() - getPaddingTop() - getPaddingBottom() - view.getMeasuredHeight());
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.leftMargin = freeX > 0 ? random.nextInt(freeX) : 0;
        lp.topMargin = freeY > 0 ? random.nextInt(freeY) : 0;
        addView(view, lp);

        float amplitude = 6 * getResources().getDisplayMetrics().density;
        final ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", -amplitude, amplitude);
        animator.setDuration(1200 + random.nextInt(800));
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.start();

        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                animator.cancel();
                removeView(view);
                if (onItemClickListener != null) {
                    onItemClickListener.itemClick(view);
                }
            }
        });
    }
}
