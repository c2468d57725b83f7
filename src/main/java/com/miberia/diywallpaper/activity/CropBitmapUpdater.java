/*
 * When run, puts the crop activity's current sourceBitmap into its zoomImageView, reading the
 * field at run time.
 */
package com.miberia.diywallpaper.activity;

class CropBitmapUpdater implements Runnable {
	final CropWallpaperActivity activity;

	CropBitmapUpdater(CropWallpaperActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.zoomImageView.setImageBitmap(activity.sourceBitmap);
	}
}
