/*
 * Removes the tagged history item from the shown list, queues it in deletedHistories and refreshes
 * the grid; here only the in-memory lists change.
 */
package com.miberia.diywallpaper.activity;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.miberia.diywallpaper.database.HistoryItem;

class HistoryDeleteClickListener implements View.OnClickListener {

	final HistoryAdapter adapter;
	private final ImageView view;

	HistoryDeleteClickListener(HistoryAdapter adapter, ImageView deleteImage) {
		this.adapter = adapter;
		this.view = deleteImage;
	}

	@Override
	public void onClick(View v) {
		try {
			HistoryItem item = (HistoryItem) view.getTag();
			// remove drops the first entry that equals item.
			adapter.activity.histories.remove(item);
			adapter.activity.deletedHistories.add(item);
			adapter.activity.historyAdapter.notifyDataSetChanged();
		} catch (Exception e) {
			Log.e("LockDefaultActivity", e.getMessage());
		}
	}

}
