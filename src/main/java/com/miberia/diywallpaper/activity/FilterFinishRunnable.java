/*
 * Final step of filter rendering, run after FilterRenderRunnable's work: it dismisses the progress
 * dialog, returns the rendered path, raw wallpaper path, folder and history id to the caller, then
 * finishes.
 */
package com.miberia.diywallpaper.activity;

import android.app.Activity;
import android.content.Intent;

class FilterFinishRunnable implements Runnable {

	final FilterRenderRunnable renderTask;
	private final String wallpaperPath;

	FilterFinishRunnable(FilterRenderRunnable renderTask, String wallpaperPath) {
		this.renderTask = renderTask;
		this.wallpaperPath = wallpaperPath;
	}

	@Override
	public void run() {
		renderTask.activity.progressDialog.dismiss();
		Intent intent = renderTask.activity.getIntent();
		intent.putExtra("EXTRA_WALLPAPER_KEY", wallpaperPath);
		// activity.wallpaperPath is the raw image, which the render step replaces with the
		// filtered copy when any filter other than index 0 was chosen.
		intent.putExtra(
				"EXTRA_RAW_WALLPAPER_KEY",
				renderTask.activity.wallpaperPath);
		intent.putExtra("EXTRA_FOLDER_KEY",
				renderTask.activity.folder);
		intent.putExtra("EXTRA_HISTORY_ID",
				renderTask.activity.historyId);
		renderTask.activity.setResult(Activity.RESULT_OK,
				intent);
		renderTask.activity.finish();
	}

}
