/*
 * Holds a serializable link target and turns it into a click listener that opens a screen chosen
 * by targetLink.typeName. For some types, part of targetParams is passed to that screen.
 * TargetLink carries the type name, its description and the raw parameter string, plus helpers
 * that add an "&" before the parameters or parse a URL's query into a map.
 */
package dortaro.common;

import android.view.View;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import tjy.meijipin.MainActivity;
import tjy.meijipin.common.BangZhuFragment;
import tjy.meijipin.fenlei.FenLeiFragment;
import tjy.meijipin.geren.tangguo.TangGuoFragment;
import tjy.meijipin.shangpin.ShangPinXiangQingParentFragment;
import tjy.meijipin.shangpin.list.ShangPinFenLei_1_Fragment;
import tjy.meijipin.shouye.bianlidian.BianLiDianFragment;
import tjy.meijipin.shouye.bianlidian.BianLiDianListFragment;

import utils.kkutils.common.LogTool;
import utils.kkutils.http.HttpRequest;
import utils.kkutils.parent.KKViewOnclickListener;

public class Link implements Serializable {
	public TargetLink targetLink;

	/**
	 * Each call makes a new listener. The listener reads targetLink when it is clicked, not when
	 * it is created, so later changes to the field take effect.
	 */
	public KKViewOnclickListener getOnClickLinkListener() {
		return new KKViewOnclickListener() {
			@Override
			public void onClickKK(View view) {
				if (targetLink == null) {
					return;
				}
				// A switch on a String throws NullPointerException when typeName is null; the
				// field starts as "" so only an explicit null assignment reaches that case.
				switch (targetLink.typeName) {
					case "TARGET_WEB":
						BangZhuFragment.byData(targetLink.targetParams, "").go();
						break;
					case "TARGET_GOODS":
						// Strips the key, so "serial=1001" becomes "1001".
						ShangPinXiangQingParentFragment.byData(targetLink.targetParams.replace("serial=", "")).go();
						break;
					case "TARGET_CANDY":
						new TangGuoFragment().go();
						break;
					case "TARGET_ALLCATEGORY":
						new FenLeiFragment().go();
						break;
					case "TARGET_CATEGORY":
						// Strips the key in the same way, so "category=12" becomes "12".
						ShangPinFenLei_1_Fragment.byData(targetLink.targetParams.replace("category=", "")).go();
						break;
					case "TARGET_STORELIST":
						new BianLiDianListFragment().go();
						break;
					case "TARGET_STORE":
						new BianLiDianFragment().go();
						break;
					case "TARGET_MEMBER":
						MainActivity.goHuiYuan();
						break;
					// TARGET_NONE and any type not listed do nothing on click.
					case "TARGET_NONE":

						break;
					default:

						break;
				}
			}
		};
	}

	public static class TargetLink implements Serializable {
		public String getTargetParams() {
			// Adds "&" before the stored parameters, so "serial=1001" becomes "&serial=1001".
			return "&" + targetParams;
		}

		/**
		 * 取得一个网址里的参数
		 */
		public static Map<String, Object> getParams(String url) {
			// If building the request or reading its query map throws, the error is logged and an
			// empty HashMap is returned instead.
			try {
				HttpRequest httpRequest = new HttpRequest();
				httpRequest.setUrlStr(url);
				httpRequest.addQueryParams("---", "-&" + url);
				return httpRequest.getQueryMap();
			} catch (Exception e) {
				LogTool.ex(e);
				return new HashMap<>();
			}
		}


		public String typeName = "";
		public String typeDesc = "";
		public String targetParams = "";
	}


}
