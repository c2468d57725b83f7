/*
 * Handles a tap on a filter thumbnail by storing its tagged position as filterIndex, showing the
 * progress dialog and starting a new thread that renders the filtered preview.
 */
package com.miberia.diywallpaper.activity;

import android.view.View;
import android.widget.ImageView;

class FilterStyleClickListener implements View.OnClickListener {

	final FilterStyleAdapter adapter;
	private final ImageView view;

	FilterStyleClickListener(FilterStyleAdapter adapter, ImageView view) {
		this.adapter = adapter;
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		adapter.activity.filterIndex = (Integer) view.getTag();
		adapter.activity.progressDialog.show();
		new Thread(new FilterStyleApplyRunnable(this)).start();
	}

}
