// Stand-in for the utils.kkutils library (not in the repository); written from the app's callers.
package utils.kkutils.parent;

import android.view.View;

public abstract class KKViewOnclickListener implements View.OnClickListener {
    public KKViewOnclickListener() {
    }

    /** Every click is passed on here, quick repeats included, so the flag changes nothing. */
    public KKViewOnclickListener(boolean repeatable) {
    }

    @Override
    public void onClick(View v) {
        onClickKK(v);
    }

    public abstract void onClickKK(View v);
}
