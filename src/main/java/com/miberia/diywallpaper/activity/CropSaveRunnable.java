/*
 * Finishes the crop step by freeing both bitmaps, recording a new history row for the folder and
 * returning the raw wallpaper path, folder and row id to the caller as RESULT_OK.
 */
package com.miberia.diywallpaper.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.miberia.diywallpaper.database.HistoryItem;

class CropSaveRunnable implements Runnable {

	final CropWallpaperActivity activity;
	private final Bitmap bitmap;
	private final String folder;
	private final String rawWallpaper;

	CropSaveRunnable(CropWallpaperActivity activity, Bitmap bitmap, String folder, String rawWallpaper) {
		this.activity = activity;
		this.bitmap = bitmap;
		this.folder = folder;
		this.rawWallpaper = rawWallpaper;
	}

	@Override
	public void run() {
		// Both bitmaps are recycled first, so neither may be drawn or read after this runs.
		activity.sourceBitmap.recycle();
		bitmap.recycle();

		// insert database
		HistoryItem item = new HistoryItem();
		item.folder = folder;
		long id = activity.historyDao.insertHistory(activity.historyDao.toValues(item));

		Intent intent = activity.getIntent();
		intent.putExtra("EXTRA_RAW_WALLPAPER_KEY", rawWallpaper);
		intent.putExtra("EXTRA_FOLDER_KEY", folder);
		intent.putExtra("EXTRA_HISTORY_ID", id);
		// The result is set before finish so that the extras reach the calling activity.
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}
}
