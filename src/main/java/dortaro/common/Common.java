/*
 * Static helpers that format money and candy amounts, turn timestamps into text, mask phone, ID
 * and bank numbers for display, and apply a few settings to an Activity window or an empty list.
 * The price helpers build on each other: getPrice calls getPrice2RMB, which puts the yuan sign
 * before a two-place number from MathTool.getNum. Each masking helper first appends "" to its
 * input, so a null becomes the four-letter text "null" and is returned unchanged because it is too
 * short to mask.
 */
package dortaro.common;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

import tjy.meijipin.R;

import dortaro.parent.ParentFragment;

import utils.kkutils.AppTool;
import utils.kkutils.common.LayoutInflaterTool;
import utils.kkutils.common.MathTool;
import utils.kkutils.common.UiTool;
import utils.kkutils.ui.KKSimpleRecycleView;
import utils.kkutils.ui.StatusBarTool;

public class Common {

	public static final String price_cn = "¥";
	public static final String price_us = "$";
	public static final String price_c = "℃";
	public static final String price_cny = "CNY";
	public static final String price_tangguo = "";

	public static String getPrice(Object Price) {
		return getPrice2RMB(Price);
	}

	public static String getPriceHuoBi(Object Price) {
		return MathTool.getNum(Price, 4);
	}

	public static String getPriceHuoBiRmb(Object Price) {
		return getPriceHuoBi(Price) + price_cny;
	}

	/**
	 * @Param Price 是金额的意思
	 */
	public static String getPrice2(Object Price) {
		return MathTool.getNum(Price, 2);
	}

	public static String getPrice2RMB(Object Price) {
		return price_cn + getPrice2(Price);
	}

	public static String getPriceTangGuo(Object Price) {
		return Common.getTangGuo(Price) + price_tangguo;
	}

	public static String getTangGuo(Object Price) {
		return MathTool.getNum(Price, 4);
	}

	public static String getTangGuo2(Object Price) {
		return MathTool.getNum(Price, 2);
	}

	public static String getPrice2C(Object Price) {
		return getPrice2(Price);
	}

	public static String moneyFormat(Object value) {
		// The grouping pattern has no fraction digits, so 1234567.89 prints as "1,234,568". Input
		// is parsed through its string form, so non-numeric input throws NumberFormatException.
		DecimalFormat df = new DecimalFormat(",###");
		return df.format(Double.parseDouble(value + ""));
	}

	public static String getPhone(String str) {
		str = str + "";
		if (str.length() < 11) {
			return str;
		}
		// Keeps the first three characters and everything from index 7, so "13812345678" becomes
		// "138****5678"; anything longer than 11 characters keeps its extra tail.
		return str.substring(0, 3) + "****" + str.substring(7);
	}

	public static String getIdCard(String str) {
		str = str + "";
		if (str.length() < 18) {
			return str;
		}
		// For 18 characters this keeps the first 6 and the last 4, so "110101199001011234" becomes
		// "110101********1234".
		return str.substring(0, 6) + "********" + str.substring(14);
	}

	public static String getBank(String str) {
		str = str + "";
		if (str.length() < 12) {
			return str;
		}
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < str.length(); i++) {
			// Keeps indices 0 to 4 and those above length-5, which are the last four. For the 16
			// digits "6222021234567890", indices 5 to 11 become stars, giving "62220*******7890".
			if (i < 5 || i > (str.length() - 5)) {
				sb.append(str.charAt(i));
			} else {
				sb.append("*");
			}
		}
		return sb.toString();
	}

	public static String getTime(long timestamp) {
		long timestampNew = timestamp;
		// Values below 9999999999 are treated as seconds and scaled to milliseconds, so 1700000000
		// becomes 1700000000000. Larger values are used as milliseconds.
		if (timestamp < 9999999999l) {
			timestampNew = timestamp * 1000;
		}
		// SimpleDateFormat with no locale or zone argument uses the device default time zone.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

		return sdf.format(timestampNew);
	}


	/**
	 * This overload returns the text unchanged, with no parsing or formatting.
	 */
	public static String getTime(String timestamp) {
		return timestamp;
	}

	public static void JingZhiJieTu(Activity mActivity) {
		// FLAG_SECURE 禁止用户截屏，或者录制视频 这个效果是能够把窗口内容不对屏幕，不透明设备显示。 其屏蔽功能来自于 surfaceflinger ，所有如果用系统截屏是不成功的。但是可以使用摄像头来进行拍摄屏幕。
		mActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
	}

	public static String getString(int StringId) {
		return AppTool.getApplication().getResources().getString(StringId);
	}

	public static void setStatusBarAlpha(Activity mActivity) {
		StatusBarTool.setStatusBarTouMing(mActivity);
	}

	public static void setListEmpty(KKSimpleRecycleView recycleView, int imgId, String desc) {
		// Inflates the shared empty_list layout, fills its image and text, and installs it as the
		// list's empty view.
		View inflate = LayoutInflaterTool.getInflater(3, R.layout.empty_list).inflate();
		ParentFragment.loadImage(inflate, R.id.imgv_empty, imgId);
		UiTool.setTextView(inflate, R.id.tv_empty, desc);
		recycleView.setEmptyView(inflate);
	}

}
