/*
 * Deferred call to activity.loadPatternStyles, posted one second after the first layout by
 * PatternLayoutListener.
 */
package com.miberia.diywallpaper.activity;

class PatternLayoutDelayRunnable implements Runnable {

	final PatternLayoutListener listener;

	PatternLayoutDelayRunnable(PatternLayoutListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.activity.loadPatternStyles();
	}

}
