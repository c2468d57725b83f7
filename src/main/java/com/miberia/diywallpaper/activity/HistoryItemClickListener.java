/*
 * Returns the tapped history entry to the caller. Outside edit mode it puts the raw path, rendered
 * path, folder and id into the launch intent, sets RESULT_OK and finishes. Taps in edit mode are
 * ignored, so only the delete button acts there.
 */
package com.miberia.diywallpaper.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.miberia.diywallpaper.database.HistoryItem;

class HistoryItemClickListener implements View.OnClickListener {

	final HistoryAdapter adapter;
	private final ImageView view;

	HistoryItemClickListener(HistoryAdapter adapter, ImageView view) {
		this.adapter = adapter;
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		if (!adapter.activity.editMode ) {
			HistoryItem item = (HistoryItem) view.getTag();
			Intent intent = adapter.activity.getIntent();
			intent.putExtra("EXTRA_RAW_WALLPAPER_KEY", item.rawWallpaperPath);
			intent.putExtra("EXTRA_WALLPAPER_KEY", item.wallpaperPath);
			intent.putExtra("EXTRA_FOLDER_KEY", item.folder);
			intent.putExtra("EXTRA_HISTORY_ID", item.id);
			adapter.activity.setResult(Activity.RESULT_OK, intent);
			adapter.activity.finish();
		}
	}

}
