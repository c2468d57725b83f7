/*
 * Prepares the default wallpaper file before MainActivity opens. It centre-crops the bundled
 * default drawable to the ScreenConfig base size, saves it as JPEG to the wallpaper path and then
 * sends message 0 to the splash handler.
 */
package com.miberia.diywallpaper.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;

import com.miberia.diywallpaper.R;
import com.miberia.diywallpaper.support.ComUtils;
import com.miberia.diywallpaper.support.ScreenConfig;

/**
 * prepare wallpaper before being shown
 * 
 */
class SplashWallpaperRunnable implements Runnable {

	final SplashActivity activity;

	SplashWallpaperRunnable(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {

		// calculate transforms
		int wallpaperWidth = 1080;
		int wallpaperHeight = 1920;
		// The offsets centre a base-size window inside a 1080 by 1920 frame; for a 720 by 1280
		// base they are 180 and 320, so the source rectangle runs from 180,320 to 900,1600.
		int transX = wallpaperWidth / 2 - ScreenConfig.baseWidth / 2;
		int transY = wallpaperHeight / 2 - ScreenConfig.baseHeight / 2;
		// When the base size is exactly 1080 by 1920, both offsets are zero and the drawable is
		// saved without a crop.
		if (0 == transX && 0 == transY) {
			Bitmap bitmap = BitmapFactory.decodeResource(
					activity.getResources(), R.drawable.default_wallpaper);
			// save image to wallpaper dir
			ComUtils.saveBitmapAsJpeg(
					ComUtils.getWallpaperPath(activity), bitmap);
		} else {
			// do transform
			Bitmap bitmap = BitmapFactory.decodeResource(
					activity.getResources(), R.drawable.default_wallpaper);
			Rect source = new Rect(transX, transY, transX
					+ ScreenConfig.baseWidth, transY
					+ ScreenConfig.baseHeight);
			Bitmap result = Bitmap.createBitmap(ScreenConfig.baseWidth,
					ScreenConfig.baseHeight,
					android.graphics.Bitmap.Config.RGB_565);
			Canvas canvas = new Canvas(result);
			PaintFlagsDrawFilter pfd = new PaintFlagsDrawFilter(0,
					Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
			canvas.setDrawFilter(pfd);
			canvas.drawBitmap(bitmap, source, new Rect(0, 0,
					ScreenConfig.baseWidth, ScreenConfig.baseHeight), null);
			// free bitmap resource
			if (null != bitmap && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
			// save image to wallpaper dir
			ComUtils.saveBitmapAsJpeg(
					ComUtils.getWallpaperPath(activity), result);
		}

		// start MainActivity after prepare
		SplashActivity.splashHandler.sendEmptyMessage(0);
	}
}
