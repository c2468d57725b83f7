/*
 * Builds the filter thumbnails by decoding one sampled thumbnail of the wallpaper and making a
 * filtered copy of it for each filter index. It then posts a refresh of the adapter to the
 * handler.
 */
package com.miberia.diywallpaper.activity;

import android.graphics.Bitmap;

import com.miberia.diywallpaper.image.BitmapDecoder;
import com.miberia.diywallpaper.support.ScreenConfig;

class FilterStyleLoader implements Runnable {

	final FilterWallpaperActivity activity;
	private final int size;

	FilterStyleLoader(FilterWallpaperActivity activity, int size) {
		this.activity = activity;
		this.size = size;
	}

	@Override
	public void run() {
		Bitmap thumbnail;
		if (activity.wallpaperPath.contains(".jpg") || activity.wallpaperPath.contains(".png")) {
			// The thumbnail height follows the screen aspect: size 100 with aspectRatio 1.6 asks
			// for 100 by 160.
			thumbnail = BitmapDecoder.decodeSampledBitmap(activity.wallpaperPath,
					size, (int) (size * ScreenConfig.aspectRatio));
		} else {
			thumbnail = BitmapDecoder
					.decodeSampledBitmap(
							activity.getResources(), Integer.valueOf(activity.wallpaperPath),
							size,
							(int) (size * ScreenConfig.aspectRatio));
		}
		// Ten copies are made, for filter indices 0 to 9; if decoding failed, none are added but
		// the refresh is still posted.
		for (int i = 0; thumbnail != null && i < 10; i++) {
			Bitmap target = thumbnail.copy(thumbnail.getConfig(), true);
			activity.applyFilter(target, i);
			activity.filterThumbnails.add(target);
		}
		if (null != thumbnail && !thumbnail.isRecycled()) {
			thumbnail.recycle();
		}
		activity.handler.post(new FilterStyleNotifyRunnable(this));
	}

}
