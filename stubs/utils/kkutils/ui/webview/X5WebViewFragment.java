// Stand-in for the utils.kkutils library (not in the repository); written from the app's callers.
package utils.kkutils.ui.webview;

import android.app.Activity;
import android.webkit.WebChromeClient;

/** Setup of a web view shown on a screen. */
public class X5WebViewFragment {

    /** Applies WebViewTool's settings to webView and lets pages show JavaScript dialogs. */
    public static void init(Activity activity, X5WebView webView) {
        WebViewTool.initWebViewNormalSetting(webView);
        webView.setWebChromeClient(new WebChromeClient());
    }
}
