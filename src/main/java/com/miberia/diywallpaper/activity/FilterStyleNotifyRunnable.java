/*
 * Refreshes the filter adapter after FilterStyleLoader has filled filterThumbnails, run through
 * the handler rather than on the loader's thread.
 */
package com.miberia.diywallpaper.activity;

class FilterStyleNotifyRunnable implements Runnable {

	final FilterStyleLoader loader;

	FilterStyleNotifyRunnable(FilterStyleLoader loader) {
		this.loader = loader;
	}

	@Override
	public void run() {
		loader.activity.filterAdapter.notifyDataSetChanged();
	}

}
