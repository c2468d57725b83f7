/*
 * Decodes the image chosen for cropping into activity.sourceBitmap, sampled down toward the
 * ScreenConfig base size, then hands control back through onBitmapDecoded. Gallery images are read
 * as a stream from the content URI, and camera images are decoded straight from a file path.
 */
package com.miberia.diywallpaper.activity;

import android.graphics.BitmapFactory;
import android.util.Log;

import com.miberia.diywallpaper.support.ComUtils;
import com.miberia.diywallpaper.support.ScreenConfig;

import java.io.InputStream;

class CropImageLoader implements Runnable {

	final CropWallpaperActivity activity;

	CropImageLoader(CropWallpaperActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// create bitmap
		if ("EXTRA_IMAGE_FROM_GALLERY".equals(activity.imageSource)) {
			try {
				BitmapFactory.Options opt = ComUtils.decodeSampledOptions(activity.imagePath,
						ScreenConfig.baseWidth, ScreenConfig.baseHeight);
				InputStream in = activity.getContentResolver().openInputStream(activity.imageUri);
				activity.sourceBitmap = BitmapFactory.decodeStream(in, null, opt);
				in.close();
			} catch (Exception e) {
				Log.e("CropWallpaperActivity", e.getMessage());
			} catch (OutOfMemoryError e) {
				// OutOfMemoryError is an Error, not an Exception, so it needs its own catch to
				// keep a failed large decode from escaping run.
				Log.e("CropWallpaperActivity", e.getMessage());
			}

		} else if ("EXTRA_IMAGE_FROM_CAMERA"
				.equals(activity.imageSource)) {
			activity.sourceBitmap = BitmapFactory.decodeFile(activity.cameraImagePath,
					ComUtils.decodeSampledOptions(activity.imagePath,
							ScreenConfig.baseWidth, ScreenConfig.baseHeight));
		}
		// This runs on every path, including a failed decode or an unknown imageSource, so
		// sourceBitmap may be null or unchanged when the activity is called.
		activity.onBitmapDecoded();
	}
}
