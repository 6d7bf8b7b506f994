// Stand-in for the utils.kkutils library (not in the repository); written from the app's callers.
package utils.kkutils.ui.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/** The platform WebView with WebViewTool's settings; links open inside it. */
public class X5WebView extends WebView {
    public X5WebView(Context context) {
        super(context);
        WebViewTool.initWebViewNormalSetting(this);
    }

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebViewTool.initWebViewNormalSetting(this);
    }
}
