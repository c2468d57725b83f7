/*
 * Runs on a worker thread: copies the cached preview bitmap for wallpaperPath into a mutable
 * bitmap, applies the current filterIndex and posts the result to the main thread.
 */
package com.miberia.diywallpaper.activity;

import android.graphics.Bitmap;

class FilterStyleApplyRunnable implements Runnable {
	
	final FilterStyleClickListener listener;

	FilterStyleApplyRunnable(FilterStyleClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		Bitmap bitmap = listener.adapter.activity.imageLoader.getBitmap(listener.adapter.activity.wallpaperPath);
		Bitmap target = bitmap.copy(bitmap.getConfig(), true);
		listener.adapter.activity.applyFilter(target, listener.adapter.activity.filterIndex);
		listener.adapter.activity.handler.post(new FilterStyleImageRunnable(this, target));
	}

}
