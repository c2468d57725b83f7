/*
 * Wraps one call to activity.showPreview with a fixed bitmap so it can be handed to anything that
 * runs a Runnable.
 */
package com.miberia.diywallpaper.activity;

import android.graphics.Bitmap;

class CropPreviewRunnable implements Runnable {

	final CropWallpaperActivity activity;
	private final Bitmap bitmap;

	CropPreviewRunnable(CropWallpaperActivity activity, Bitmap bitmap) {
		this.activity = activity;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		activity.showPreview(activity, bitmap);
	}

}
