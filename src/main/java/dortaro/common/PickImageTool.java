/*
 * Opens the Album library's image picker from the current activity, with a dark theme tinted by a
 * color resource. The chosen AlbumFile list is passed to the caller's callback. A maxCount below 2
 * picks single-choice mode; otherwise multiple choice is capped at maxCount. Both modes offer the
 * camera and show four columns.
 */
package dortaro.common;

import androidx.annotation.NonNull;

import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.api.widget.Widget;

import java.util.ArrayList;

import utils.kkutils.AppTool;
import utils.kkutils.common.UiTool;

public class PickImageTool {

	public interface OnPickResult {
		void onPickResult(ArrayList<AlbumFile> albumFiles);
	}

	/**
	 * colorId is a color resource id, resolved once and used for the status, tool and navigation
	 * bars; onPickResult may be null, in which case the picked files are dropped.
	 */
	public static void pickNormal(int colorId, String title, int maxCount, final OnPickResult onPickResult) {
		int colorPrimary = UiTool.getColorByResId(colorId);
		Widget widget = Widget.newDarkBuilder(AppTool.getApplication())
				.title(title)
				.statusBarColor(colorPrimary)
				.toolBarColor(colorPrimary)
				.navigationBarColor(colorPrimary)
				.build();
		// So 0, 1 or a negative count all give single choice, while 3 allows up to three images.
		if (maxCount < 2) {
			Album.image(AppTool.currActivity)
					.singleChoice()
					.widget(widget)
					.camera(true)
					.columnCount(4)
					.onResult(new Action<ArrayList<AlbumFile>>() {
						@Override
						public void onAction(@NonNull ArrayList<AlbumFile> albumFiles) {
							if (onPickResult != null) {
								onPickResult.onPickResult(albumFiles);
							}
						}
					})
					.onCancel(new Action<String>() {
						@Override
						public void onAction(@NonNull String result) {
						}
					})
					.start();
		} else {
			Album.image(AppTool.currActivity)
					.multipleChoice()
					.selectCount(maxCount)
					.widget(widget)
					.camera(true)
					.columnCount(4)
					.onResult(new Action<ArrayList<AlbumFile>>() {
						@Override
						public void onAction(@NonNull ArrayList<AlbumFile> albumFiles) {
							if (onPickResult != null) {
								onPickResult.onPickResult(albumFiles);
							}
						}
					})
					.onCancel(new Action<String>() {
						@Override
						public void onAction(@NonNull String result) {
						}
					})
					.start();
		}

	}
}
