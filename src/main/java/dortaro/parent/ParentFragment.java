package dortaro.parent;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import dortaro.common.TitleTool;

import utils.kkutils.ImgTool;
import utils.kkutils.common.UiTool;
import utils.kkutils.parent.KKParentFragment;
import utils.kkutils.parent.KKViewOnclickListener;
import utils.kkutils.ui.KKSimpleRecycleView;
import utils.kkutils.ui.pullrefresh.KKRefreshLayout;

/**
 * The app's screen: a KKParentFragment with the title bar of its layout (titleTool), the waiting
 * dialog and the small view helpers the screens share. go() opens it in its own ParentActivity.
 */
public abstract class ParentFragment extends KKParentFragment {
    public TitleTool titleTool;
    /** The pull-to-refresh list of screens whose layout has these ids. */
    public KKRefreshLayout refreshLayout;
    public KKSimpleRecycleView recycler_view;
    /** False when the fragment is a child (a tab or a pager page) inside another screen. */
    boolean singleInParent = true;
    boolean useCacheView = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        titleTool = new TitleTool(getActivity(), view);
        return view;
    }

    @Override
    public Class<? extends Activity> getActivityClass() {
        return ParentActivity.class;
    }

    public void setSingleInParent(boolean singleInParent) {
        this.singleInParent = singleInParent;
    }

    /** false: the screen's view is built anew each time, never reused from an earlier one. */
    public void setUseCacheView(boolean useCacheView) {
        this.useCacheView = useCacheView;
    }

    public void showWaitingDialog(String msg) {
        ParentActivity.showWaitingDialogStac(msg);
    }

    public void hideWaitingDialog() {
        ParentActivity.hideWaitingDialogStac();
    }

    /** Hides the content below the title until showContent(). */
    public void hideCotent() {
        setContentVisibility(View.INVISIBLE);
    }

    public void showContent() {
        setContentVisibility(View.VISIBLE);
    }

    void setContentVisibility(int visibility) {
        if (!(parent instanceof ViewGroup)) return;
        ViewGroup group = (ViewGroup) parent;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (titleTool == null || child != titleTool.getTitleParent()) child.setVisibility(visibility);
        }
    }

    public void setTextView(View textView, Object text) {
        UiTool.setTextView(textView, text);
    }

    public void setTextView(View parent, int id, Object text) {
        UiTool.setTextView(parent, id, text);
    }

    public static void loadImage(int img, View imageView) {
        loadImage(imageView, img);
    }

    public static void loadImage(View parent, int id, Object img) {
        if (parent != null) loadImage(parent.findViewById(id), img);
    }

    /** img is an address, or a drawable resource id. */
    public static void loadImage(View imageView, Object img) {
        if (!(imageView instanceof ImageView)) return;
        if (img instanceof Integer) {
            ((ImageView) imageView).setImageResource((Integer) img);
        } else {
            ImgTool.loadImage("" + img, (ImageView) imageView);
        }
    }

    public static void bindFragmentBtn(View btn, final KKParentFragment fragment) {
        if (btn == null) return;
        btn.setOnClickListener(new KKViewOnclickListener() {
            @Override
            public void onClickKK(View v) {
                fragment.go();
            }
        });
    }

    public void bindFragmentBtnAndFinish(View btn, final KKParentFragment fragment) {
        if (btn == null) return;
        btn.setOnClickListener(new KKViewOnclickListener() {
            @Override
            public void onClickKK(View v) {
                fragment.go();
                getActivity().finish();
            }
        });
    }
}
