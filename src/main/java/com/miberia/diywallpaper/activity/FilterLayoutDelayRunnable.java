/*
 * Deferred call to activity.loadFilterStyles, posted one second after the first layout by
 * FilterLayoutListener.
 */
package com.miberia.diywallpaper.activity;

class FilterLayoutDelayRunnable implements Runnable {

	final FilterLayoutListener listener;

	FilterLayoutDelayRunnable(FilterLayoutListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.activity.loadFilterStyles();
	}

}
