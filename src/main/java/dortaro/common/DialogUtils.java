/*
 * Builds and shows modal dialogs from layout resources. showTiShiDialogImp is the shared core: it
 * inflates the given layout against the current activity, sets the title and confirm text, and
 * wires the confirm, optional cancel and close buttons. Each click runs its listener, logs any
 * exception, and then dismisses; the dialog is shown and then returned. The showTiShi variants
 * call it and then fill views that only their layout has, such as content text or a web view's
 * URL. showNormalDialog builds its own two-button dialog and reports the confirm click through a
 * DialogInterface listener with which set to 0.
 */
package dortaro.common;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import tjy.meijipin.R;

import dortaro.parent.XWebView;

import utils.kkutils.AppTool;
import utils.kkutils.common.LayoutInflaterTool;
import utils.kkutils.common.LogTool;
import utils.kkutils.common.StringTool;
import utils.kkutils.common.UiTool;
import utils.kkutils.parent.KKViewOnclickListener;
import utils.kkutils.ui.dialog.DialogTool;

public class DialogUtils {

	/**
	 * 显示有左右两个按钮的Dialog，左边按钮只关闭对话框
	 */
	public static void showNormalDialog(String msg, String buttonRightStr, DialogInterface.OnClickListener onItemClickListener) {
		// This layout must contain tv_dialog_title, btn_dialog_right and btn_dialog_left, because
		// both buttons are used without a null check.
		View view = LayoutInflaterTool.getInflater(3, R.layout.dialog_queding_quxiao).inflate();

		Dialog alertDialog = DialogTool.initNormalDialog(view, -1);
		UiTool.setTextView(view, R.id.tv_dialog_title, msg);
		TextView btn_dialog_right = (TextView) view.findViewById(R.id.btn_dialog_right);
		UiTool.setTextView(btn_dialog_right, buttonRightStr);
		btn_dialog_right.setOnClickListener(new KKViewOnclickListener() {
			@Override
			public void onClickKK(View view) {
				try {
					if (onItemClickListener != null) {
						// The listener gets the dialog while it is still open, and which is always
						// 0. Any exception it throws is logged, so the dismiss below still runs.
						onItemClickListener.onClick(alertDialog, 0);
					}
				} catch (Exception e) {
					LogTool.ex(e);
				}
				alertDialog.dismiss();
			}
		});
		TextView btn_dialog_left = (TextView) view.findViewById(R.id.btn_dialog_left);
		btn_dialog_left.setOnClickListener(new KKViewOnclickListener() {
			@Override
			public void onClickKK(View view) {
				alertDialog.dismiss();
			}
		});
		alertDialog.show();
	}

	public static Dialog showTiShiDialog(String title, String content, String btn_queding_text, KKViewOnclickListener onclickListenerQueDing, String btn_quxiao_text, KKViewOnclickListener onclickListenerQuXiao) {
		Dialog dialog = showTiShiDialogImp(R.layout.dialog_tishi, title, btn_queding_text, onclickListenerQueDing, btn_quxiao_text, onclickListenerQuXiao);
		// The content is filled after the dialog is shown, so the view is found through the dialog
		// window's decor view.
		View contentView = dialog.getWindow().getDecorView();
		UiTool.setTextView(contentView, R.id.tv_dialog_content, content);
		return dialog;
	}

	public static Dialog showTiShiDialog_CenterContent(String title, String content, String btn_queding_text, KKViewOnclickListener onclickListenerQueDing, String btn_quxiao_text, KKViewOnclickListener onclickListenerQuXiao) {
		Dialog dialog = showTiShiDialog(title, content, btn_queding_text, onclickListenerQueDing, btn_quxiao_text, onclickListenerQuXiao);
		// dialog.findViewById searches the same window that showTiShiDialog filled, so
		// tv_dialog_content is the view that holds the text.
		TextView tv_dialog_content = (TextView) dialog.findViewById(R.id.tv_dialog_content);
		tv_dialog_content.setGravity(Gravity.CENTER);

		return dialog;
	}

	public static Dialog showTiShiWebDialog(String title, String url, String btn_queding_text, KKViewOnclickListener onclickListenerQueDing) {
		// Empty cancel text hides the cancel button if dialog_tishi_web has one; only the confirm
		// and close buttons stay active.
		Dialog dialog = showTiShiDialogImp(R.layout.dialog_tishi_web, title, btn_queding_text, onclickListenerQueDing, "", null);
		// The lookup is cast to XWebView, so dialog_tishi_web must hold that view type under
		// webView_dialog.
		XWebView webView = (XWebView) dialog.getWindow().getDecorView().findViewById(R.id.webView_dialog);
		webView.loadUrl(url);
		return dialog;
	}

	/**
	 * Unlike the other variants, this one returns nothing, so a caller cannot dismiss the notice
	 * dialog itself.
	 */
	public static void showTiShiGongGaoDialog(String title, String content, String btn_queding_text, KKViewOnclickListener onclickListenerQueDing, String btn_quxiao_text, KKViewOnclickListener onclickListenerQuXiao) {
		Dialog dialog = showTiShiDialogImp(R.layout.dialog_tishi_gonggao, title, btn_queding_text, onclickListenerQueDing, btn_quxiao_text, onclickListenerQuXiao);
		View contentView = dialog.getWindow().getDecorView();
		UiTool.setTextView(contentView, R.id.tv_dialog_content, content);
	}

	public static Dialog showTiShiDialogImp(int LayoutId, String title, String btn_queding_text, KKViewOnclickListener onclickListenerQueDing, String btn_quxiao_text, KKViewOnclickListener onclickListenerQuXiao) {
		// The layout is inflated with the activity in AppTool.currActivity and no parent, so that
		// field must hold a live activity when this is called.
		View view = AppTool.currActivity.getLayoutInflater().inflate(LayoutId, null);

		Dialog alertDialog = DialogTool.initNormalDialog(view, -1);
		UiTool.setTextView(view, R.id.tv_dialog_title, title);
		// Every layout passed in must contain btn_dialog_queding; its listener is attached without
		// a null check.
		TextView btn_dialog_queding = (TextView) view.findViewById(R.id.btn_dialog_queding);
		UiTool.setTextView(btn_dialog_queding, btn_queding_text);
		btn_dialog_queding.setOnClickListener(new KKViewOnclickListener() {
			@Override
			public void onClickKK(View view) {
				try {
					if (onclickListenerQueDing != null) {
						onclickListenerQueDing.onClickKK(view);
					}
				} catch (Exception e) {
					LogTool.ex(e);
				}
				alertDialog.dismiss();
			}
		});

		TextView btn_dialog_quxiao = (TextView) view.findViewById(R.id.btn_dialog_quxiao);
		// Layouts without a cancel button are allowed. When there is one, empty text hides it, and
		// its listener is attached only when text is given.
		if (btn_dialog_quxiao != null) {
			if (StringTool.isEmpty(btn_quxiao_text)) {
				btn_dialog_quxiao.setVisibility(View.GONE);
			} else {
				UiTool.setTextView(btn_dialog_quxiao, btn_quxiao_text);
				btn_dialog_quxiao.setOnClickListener(new KKViewOnclickListener() {
					@Override
					public void onClickKK(View view) {
						try {
							if (onclickListenerQuXiao != null) {
								onclickListenerQuXiao.onClickKK(view);
							}
						} catch (Exception e) {
							LogTool.ex(e);
						}
						alertDialog.dismiss();
					}
				});
			}
		}
		// This call has no null check, so every layout used here must contain btn_dialog_close or
		// it throws NullPointerException.
		view.findViewById(R.id.btn_dialog_close).setOnClickListener(new KKViewOnclickListener() {
			@Override
			public void onClickKK(View view) {
				alertDialog.dismiss();
			}
		});
		// The dialog is already showing when returned, so callers fill in the rest of its views
		// while it is visible.
		alertDialog.show();
		return alertDialog;
	}
}
