/*
 * Runs on the handler thread once a filtered preview is ready, dismissing the progress dialog
 * shown by the click and showing the filtered bitmap in the preview.
 */
package com.miberia.diywallpaper.activity;

import android.graphics.Bitmap;

class FilterStyleImageRunnable implements Runnable {

	final FilterStyleApplyRunnable task;
	private final Bitmap bitmap;

	FilterStyleImageRunnable(FilterStyleApplyRunnable task, Bitmap bitmap) {
		this.task = task;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		task.listener.adapter.activity.progressDialog.dismiss();
		task.listener.adapter.activity.previewImage.setImageBitmap(bitmap);
	}

	
}
