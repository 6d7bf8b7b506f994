// Stand-in for the utils.kkutils library (not in the repository); written from the app's callers.
package utils.kkutils.ui.zhuanpan;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A lucky wheel: a disc of equal sectors, each with a prize name and picture, under a fixed
 * button in the middle. Sector i sits at i * (360 / count) degrees clockwise from the top;
 * animToAngle spins the disc until the sector at that angle is at the top.
 */
public class ZhuanPanViewWithText extends FrameLayout {

    public static class ZhuanPanData {
        public String name;
        public String img;

        public ZhuanPanData(String name, String img) {
            this.name = name;
            this.img = img;
        }
    }

    /** True while the wheel spins. */
    public boolean isAnimating;

    final WheelView wheel;
    final ImageView button;
    float angle;

    public ZhuanPanViewWithText(Context context) {
        this(context, null);
    }

    public ZhuanPanViewWithText(Context context, AttributeSet attrs) {
        super(context, attrs);
        wheel = new WheelView(context);
        addView(wheel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        button = new ImageView(context);
        button.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(button, new LayoutParams(0, 0, Gravity.CENTER));
    }

    /** The disc picture and the button picture. */
    public void setResId(int wheelResId, int buttonResId) {
        wheel.wheelDrawable = wheelResId == 0 ? null : ContextCompat.getDrawable(getContext(), wheelResId);
        wheel.invalidate();
        button.setImageResource(buttonResId);
    }

    public void setData(List<ZhuanPanData> datas) {
        wheel.setData(datas == null ? new ArrayList<ZhuanPanData>() : datas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        final int size = Math.min(w, h) * 28 / 100;
        post(new Runnable() {
            @Override
            public void run() {
                button.setLayoutParams(new LayoutParams(size, size, Gravity.CENTER));
            }
        });
    }

    /** Spins a few turns and stops with the sector at toAngle on top; listener hears the spin. */
    public void animToAngle(float toAngle, final Animation.AnimationListener listener) {
        float target = 360 * 5 + ((360 - toAngle % 360) % 360);
        RotateAnimation animation = new RotateAnimation(angle, target, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(4000);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setFillAfter(true);
        final float end = target % 360;
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (listener != null) {
                    listener.onAnimationStart(animation);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                angle = end;
                isAnimating = false;
                if (listener != null) {
                    listener.onAnimationEnd(animation);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                if (listener != null) {
                    listener.onAnimationRepeat(animation);
                }
            }
        });
        isAnimating = true;
        wheel.startAnimation(animation);
    }

    static class WheelView extends View {
        Drawable wheelDrawable;
        List<ZhuanPanData> datas = new ArrayList<>();
        final Map<Integer, Drawable> pictures = new HashMap<>();
        final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        final Paint sectorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        final RectF oval = new RectF();

        WheelView(Context context) {
            super(context);
            textPaint.setColor(Color.parseColor("#333333"));
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        }

        void setData(List<ZhuanPanData> datas) {
            this.datas = datas;
            pictures.clear();
            int size = (int) (28 * getResources().getDisplayMetrics().density);
            for (int i = 0; i < datas.size(); i++) {
                final int index = i;
                final List<ZhuanPanData> forData = datas;
                Glide.with(getContext().getApplicationContext()).load(datas.get(i).img).into(new CustomTarget<Drawable>(size, size) {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        if (WheelView.this.datas == forData) {
                            pictures.put(index, resource);
                            invalidate();
                        }
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                });
            }
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float size = Math.min(getWidth(), getHeight());
            float cx = getWidth() / 2f;
            float cy = getHeight() / 2f;
            float radius = size / 2f;
            int count = datas.size();
            float sweep = count == 0 ? 360 : 360f / count;
            if (wheelDrawable != null) {
                wheelDrawable.setBounds((int) (cx - radius), (int) (cy - radius), (int) (cx + radius), (int) (cy + radius));
                wheelDrawable.draw(canvas);
            } else {
                oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
                for (int i = 0; i < Math.max(count, 1); i++) {
                    sectorPaint.setColor(i % 2 == 0 ? Color.parseColor("#FFE8B5") : Color.parseColor("#FFFFFF"));
                    canvas.drawArc(oval, -90 + i * sweep - sweep / 2, sweep, true, sectorPaint);
                }
            }
            int pictureSize = (int) (28 * getResources().getDisplayMetrics().density);
            for (int i = 0; i < count; i++) {
                int save = canvas.save();
                canvas.rotate(i * sweep, cx, cy);
                String name = datas.get(i).name == null ? "" : datas.get(i).name;
                canvas.drawText(name, cx, cy - radius * 0.78f, textPaint);
                Drawable picture = pictures.get(i);
                if (picture != null) {
                    int top = (int) (cy - radius * 0.70f);
                    picture.setBounds((int) cx - pictureSize / 2, top, (int) cx + pictureSize / 2, top + pictureSize);
                    picture.draw(canvas);
                }
                canvas.restoreToCount(save);
            }
        }
    }
}
