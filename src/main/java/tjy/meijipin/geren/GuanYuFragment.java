/*
 * Shows an "about us" web page: initData sets the title, and initListener loads a page whose URL
 * carries the version string from getVersionStr.
 */
package tjy.meijipin.geren;

import tjy.meijipin.App;
import tjy.meijipin.R;

import dortaro.http.HttpToolAx;
import dortaro.parent.ParentFragment;
import dortaro.parent.XWebView;

import utils.kkutils.common.CommonTool;

public class GuanYuFragment extends ParentFragment {

	@Override
	public void initData() {
		titleTool.setTitle("关于我们");
		
	}

	@Override
	public void initListener() {
		String url = HttpToolAx.getHtmlUrl("aboutusapp.htm?version="+ getVersionStr());
		webView.loadUrl(url);
	}

	/**
	 * Joins the version name and version number with a dot, and adds a "测试" suffix when
	 * App.isDebug is set.
	 */
	public String getVersionStr(){
		String version = CommonTool.getVersionStr()+"."+CommonTool.getVersion();
		if (App.isDebug){
			version+="测试";
		}
		return version;
	}

	XWebView webView;
	@Override
	public int initContentViewId() {
		return R.layout.guanyu_women;
	}
}
