/*
 * Runnable that calls the text activity's loadElements; PreviewLayoutListener posts it one second
 * after the first layout.
 */
package com.miberia.diywallpaper.activity;

class DelayedLoadTask implements Runnable {
	final PreviewLayoutListener listener;

	DelayedLoadTask(PreviewLayoutListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.activity.loadElements();
	}
}
