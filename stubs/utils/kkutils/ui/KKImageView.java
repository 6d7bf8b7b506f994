// Stand-in for the utils.kkutils library (not in the repository); written from the app's callers.
package utils.kkutils.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class KKImageView extends AppCompatImageView {
    public KKImageView(Context context) {
        super(context);
    }

    public KKImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KKImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
