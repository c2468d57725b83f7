/*
 * Sizes the wallpaper preview once the view is first laid out. It keeps the measured height,
 * derives a width from the screen's aspect ratio, and records the preview-to-screen scale that
 * saving uses. It then loads the wallpaper at that size, schedules saved stickers to load a second
 * later, and unregisters itself so it runs once.
 */
package com.miberia.diywallpaper.activity;

import android.os.Build;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.miberia.diywallpaper.support.ScreenConfig;

class PreviewLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final TextWallpaperActivity activity;

	PreviewLayoutListener(TextWallpaperActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onGlobalLayout() {
		activity.wallpaperHeight = activity.wallpaperView.getMeasuredHeight();
		// E.g. height 1200 with aspectRatio 2.0 (screen height over width) gives width 600; with
		// baseWidth 1080, scale becomes 1.8.
		activity.wallpaperWidth = (int) (activity.wallpaperHeight / ScreenConfig.aspectRatio);
		activity.wallpaperView.setLayoutParams(new LinearLayout.LayoutParams(activity.wallpaperWidth, activity.wallpaperHeight));
		activity.scale = (float)ScreenConfig.baseWidth / activity.wallpaperWidth;
		activity.imageLoader.displayImage(activity.rawWallpaper, activity.wallpaperView, activity.wallpaperWidth, activity.wallpaperHeight);
		activity.handler.postDelayed(new DelayedLoadTask(this), 1000);
		// removeOnGlobalLayoutListener exists only from API 16, so older releases need the
		// deprecated name.
		if (Build.VERSION.SDK_INT < 16)
			activity.wallpaperView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		else
			activity.wallpaperView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
	}
}
