/*
 * Keeps decoded bitmaps in one LRU cache shared by the whole process, sized to an eighth of the
 * maximum heap in bytes. displayImage decodes a key on a miss, downsampled toward the requested
 * size, caches the result and sets it on the view. getBitmap only reads the cache. A key keeps the
 * first bitmap decoded for it, whatever size later calls ask for.
 */
package com.miberia.diywallpaper.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;
import android.widget.ImageView;

import com.miberia.diywallpaper.image.BitmapDecoder;

/**
 * Process-wide memory cache of decoded images. A key is a file path (".jpg" or ".png") or a
 * drawable resource id as text.
 */
public class BitmapCache {

	private static BitmapCache instance;
	private final Context context;
	private final LruCache<String, Bitmap> cache;

	public static synchronized BitmapCache getInstance(Context context) {
		// The application context is kept, so the singleton holds no activity.
		if (instance == null)
			instance = new BitmapCache(context.getApplicationContext());

		return instance;
	}

	private BitmapCache(Context context) {
		this.context = context;
		cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				// Entries are measured in bytes, the same unit as the limit.
				return bitmap.getByteCount();
			}
		};
	}

	public void displayImage(String key, ImageView view, int width, int height) {
		Bitmap bitmap = cache.get(key);
		if (bitmap == null) {
			bitmap = key.contains(".jpg") || key.contains(".png")
					? BitmapDecoder.decodeSampledBitmap(key, width, height)
					: BitmapDecoder.decodeSampledBitmap(context.getResources(), Integer.valueOf(key), width, height);
			// A failed decode is not cached, and the view is given null.
			if (bitmap != null) {
				cache.put(key, bitmap);
			}
		}
		view.setImageBitmap(bitmap);
	}

	public Bitmap getBitmap(String key) {
		return cache.get(key);
	}
}
