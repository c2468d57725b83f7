package com.miberia.diywallpaper.activity;

/**
 * Posted a second after the first layout, and starts loading the filter thumbnails.
 */
class FilterLayoutDelayRunnable implements Runnable {

	final FilterLayoutListener listener;

	FilterLayoutDelayRunnable(FilterLayoutListener l) {
		this.listener = l;
	}

	@Override
	public void run() {
		listener.activity.loadFilterStyles();
	}

}
