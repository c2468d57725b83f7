/*
 * On the first global layout, sizes the preview from its measured height to the screen aspect
 * ratio, computes the preview-to-full-size scale, shows the wallpaper and schedules the pattern
 * styles to load.
 */
package com.miberia.diywallpaper.activity;

import android.os.Build;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.miberia.diywallpaper.support.ScreenConfig;

class PatternLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final PatternWallpaperActivity activity;

	PatternLayoutListener(PatternWallpaperActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGlobalLayout() {
		activity.previewHeight = activity.previewImage.getMeasuredHeight();
		// For example, a measured height of 800 with aspectRatio 1.6 gives a width of 500.
		activity.previewWidth = (int) (activity.previewHeight / ScreenConfig.aspectRatio);
		activity.previewImage
				.setLayoutParams(new LinearLayout.LayoutParams(activity.previewWidth,
						activity.previewHeight));
		// scaleRatio maps preview pixels to full-size pixels; with baseWidth 1080 and a width of
		// 500 it is 2.16.
		activity.scaleRatio = (float) ScreenConfig.baseWidth / (float) activity.previewWidth;
		activity.imageLoader.displayImage(activity.wallpaperPath, activity.previewImage,
				activity.previewWidth, activity.previewHeight);
		activity.handler.postDelayed(new PatternLayoutDelayRunnable(
						this), 1000);
		// The listener removes itself so this runs only once; below API 16 only the older method
		// name exists.
		if (Build.VERSION.SDK_INT < 16) {
			activity.previewImage.getViewTreeObserver()
					.removeGlobalOnLayoutListener(this);
		} else {
			activity.previewImage.getViewTreeObserver()
					.removeOnGlobalLayoutListener(this);
		}
	}

}
