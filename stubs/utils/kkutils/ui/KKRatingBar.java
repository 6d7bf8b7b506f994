// Stand-in for the utils.kkutils library (not in the repository); written from the app's callers.
package utils.kkutils.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * A row of five stars showing a rating in whole stars. While it can be controlled, tapping a
 * star sets the rating to that star.
 */
public class KKRatingBar extends LinearLayout {
    static final int starCount = 5;

    public interface OnWzRatingBarChangeListener {
        void onRatingChanged(KKRatingBar ratingBar, float rating, boolean fromUser);
    }

    float rating;
    boolean canControl = true;
    int resStarDrawableId = android.R.drawable.btn_star_big_on;
    int resStarDrawableIdEmpty = android.R.drawable.btn_star_big_off;
    int[] itemPadding = {0, 0, 0, 0};
    OnWzRatingBarChangeListener onWzRatingBarChangeListener;

    public KKRatingBar(Context context) {
        super(context);
        initStars();
    }

    public KKRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initStars();
    }

    public KKRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initStars();
    }

    void initStars() {
        setOrientation(HORIZONTAL);
        for (int i = 0; i < starCount; i++) {
            final int star = i + 1;
            ImageView imageView = new ImageView(getContext());
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (canControl) {
                        setRating(star, true);
                    }
                }
            });
            addView(imageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        showRating();
    }

    void showRating() {
        for (int i = 0; i < starCount; i++) {
            ImageView imageView = (ImageView) getChildAt(i);
            imageView.setImageResource(i < Math.round(rating) ? resStarDrawableId : resStarDrawableIdEmpty);
            imageView.setPadding(itemPadding[0], itemPadding[1], itemPadding[2], itemPadding[3]);
            imageView.setClickable(canControl);
        }
    }

    /** The rating in whole stars. */
    public int getRating() {
        return Math.round(rating);
    }

    public void setRating(float rating) {
        setRating(rating, false);
    }

    void setRating(float rating, boolean fromUser) {
        this.rating = Math.max(0, Math.min(starCount, rating));
        showRating();
        if (onWzRatingBarChangeListener != null) {
            onWzRatingBarChangeListener.onRatingChanged(this, this.rating, fromUser);
        }
    }

    public void setCanControl(boolean canControl) {
        this.canControl = canControl;
        showRating();
    }

    public void setResStarDrawableId(int resStarDrawableId) {
        this.resStarDrawableId = resStarDrawableId;
        showRating();
    }

    public void setResStarDrawableIdEmpty(int resStarDrawableIdEmpty) {
        this.resStarDrawableIdEmpty = resStarDrawableIdEmpty;
        showRating();
    }

    /** Padding in px around each star. */
    public void setItemPadding(int left, int top, int right, int bottom) {
        itemPadding = new int[]{left, top, right, bottom};
        showRating();
    }

    public void setOnWzRatingBarChangeListener(OnWzRatingBarChangeListener onWzRatingBarChangeListener) {
        this.onWzRatingBarChangeListener = onWzRatingBarChangeListener;
    }
}
