package com.miberia.diywallpaper.activity;

import android.graphics.Bitmap;

/**
 * Posted back to the handler: hides the progress dialog and shows the filtered preview.
 */
class FilterStyleImageRunnable implements Runnable {

	final FilterStyleApplyRunnable task;
	private final Bitmap bitmap;

	FilterStyleImageRunnable(FilterStyleApplyRunnable t, Bitmap b) {
		this.task = t;
		this.bitmap = b;
	}

	@Override
	public void run() {
		task.listener.adapter.activity.progressDialog.dismiss();
		task.listener.adapter.activity.previewImage.setImageBitmap(bitmap);
	}

	
}
