/*
 * Shows a web page in a screen whose title bar back button steps back through the page history
 * before it closes the activity. Callers build the screen through byData with a ready URL, or
 * through byDataAppUrl with an app path, and both pass the URL and the title as fragment
 * arguments. initData reads the arguments and sets the title. It then creates the web view in
 * code, adds it to vg_bangzhu and loads the URL.
 */
package tjy.meijipin.common;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import tjy.meijipin.R;

import dortaro.http.HttpToolAx;
import dortaro.parent.ParentFragment;

import utils.kkutils.common.LogTool;
import utils.kkutils.common.UiTool;
import utils.kkutils.parent.KKViewOnclickListener;
import utils.kkutils.ui.webview.X5WebView;

public class BangZhuFragment extends ParentFragment {

    String detail = "";
    String title;

    @Override
    public int initContentViewId() {
        setUseCacheView(false);
        return R.layout.bangzhu;
    }

    @Override
    public void initData() {
        detail = "" + getArgument("detail", detail);
        // The fallback here is detail, so when no "title" argument is found the URL itself is
        // shown as the title.
        title = "" + getArgument("title", detail);
        titleTool.setTitle(title);
        titleTool.title_back_img.setOnClickListener(new KKViewOnclickListener() {
            @Override
            public void onClickKK(View v) {
                // Going back in the page history first means one press undoes one navigation; the
                // activity is finished only when no history is left.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    getActivity().finish();
                }

            }
        });

        // The web view is built here rather than taken from the layout, so a new instance is
        // created and added to vg_bangzhu each time initData runs.
        webView = new X5WebView(getActivity());
        UiTool.setWH(webView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        vg_bangzhu.addView(webView);
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.loadUrl(detail);
        LogTool.s(detail);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public static ParentFragment byData(String detail, String title) {
        BangZhuFragment res = new BangZhuFragment();
        Bundle bundle = new Bundle();
        bundle.putString("detail", detail);
        bundle.putString("title", title);
        res.setArguments(bundle);
        return res;
    }

    public static ParentFragment byDataAppUrl(String url, String title) {
        // The app path is turned into a page address by HttpToolAx.getHtmlUrl before it is stored,
        // so the fragment receives a URL it can load directly.
        return byData(HttpToolAx.getHtmlUrl(url), title);
    }

    X5WebView webView;
    ViewGroup vg_bangzhu;

    @Override
    public void go() {
        super.go();
    }

    @Override
    public void initListener() {


    }


}
