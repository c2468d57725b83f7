/*
 * Both methods decode in two passes. The first reads only the image's dimensions, from which a
 * power-of-two sample size is worked out against the requested width and height. The second
 * decodes the pixels at that reduced size.
 */
package com.miberia.diywallpaper.image;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.miberia.diywallpaper.support.ComUtils;

/**
 * Decodes an image sampled down to about the requested size: a bounds pass, then the pixels.
 */
public class BitmapDecoder {

	public static Bitmap decodeSampledBitmap(String path, int width, int height) {
		// The file variant leaves both passes to ComUtils.decodeSampledOptions, which returns
		// options ready for the real decode.
		return BitmapFactory.decodeFile(path, ComUtils.decodeSampledOptions(path, width, height));
	}

	public static Bitmap decodeSampledBitmap(Resources res, int resId, int width, int height) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		// With inJustDecodeBounds set, this call returns null and only fills opts.outWidth and
		// opts.outHeight.
		BitmapFactory.decodeResource(res, resId, opts);
		opts.inSampleSize = ComUtils.calculateInSampleSize(opts, width, height, true);
		// This must be cleared before the second call, or that call would again return no bitmap.
		opts.inJustDecodeBounds = false;
		return BitmapFactory.decodeResource(res, resId, opts);
	}
}
