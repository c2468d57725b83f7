/*
 * Shows every history row in a two-column grid built over the list queried at start. The adapter
 * reads histories, editMode and the shared image cache, and marks rows into deletedHistories.
 * Marked rows and their stickers are deleted from the database only when edit mode is turned off
 * or the screen is destroyed. MainActivity relies on this order, because it checks for a deleted
 * history only when the next editor starts.
 */
package com.miberia.diywallpaper.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.GridView;

import com.miberia.diywallpaper.R;
import com.miberia.diywallpaper.bitmap.BitmapCache;
import com.miberia.diywallpaper.database.HistoryDao;
import com.miberia.diywallpaper.database.HistoryItem;
import com.miberia.diywallpaper.database.PatternDao;

import java.util.ArrayList;

/**
 * Grid of the saved wallpapers. A tap returns one to the caller; in edit mode the delete buttons
 * mark histories, which are removed with their stickers when edit mode ends or the screen closes.
 */
public class HistoryWallpaperActivity extends Activity {
	ArrayList<HistoryItem> histories = new ArrayList<HistoryItem>();
	/**
	 * Marked in edit mode and removed only by deleteMarkedHistories.
	 */
	ArrayList<HistoryItem> deletedHistories = new ArrayList<HistoryItem>();
	HistoryAdapter historyAdapter;
	LayoutInflater inflater;
	BitmapCache imageLoader;
	boolean editMode;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflater = LayoutInflater.from(this);
		imageLoader = BitmapCache.getInstance(this);
		HistoryDao.getInstance(this).queryHistory(histories);
		historyAdapter = new HistoryAdapter(this);
		GridView grid = new GridView(this);
		grid.setNumColumns(2);
		grid.setAdapter(historyAdapter);
		setContentView(grid);
		setResult(RESULT_CANCELED);
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		getMenuInflater().inflate(R.menu.history, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		if (item.getItemId() == R.id.edit) {
			editMode = !editMode;
			// Leaving edit mode commits the marks, and the redraw hides the delete buttons.
			item.setTitle(editMode ? R.string.done : R.string.edit);
			if (!editMode) {
				deleteMarkedHistories();
			}
			historyAdapter.notifyDataSetChanged();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onDestroy() {
		// Marks still pending when the screen closes are committed here too.
		deleteMarkedHistories();
		super.onDestroy();
	}

	private void deleteMarkedHistories() {
		for (HistoryItem item : deletedHistories) {
			HistoryDao.getInstance(this).deleteHistory(item.id);
			// The sticker rows are keyed by history id, so they go with their history.
			PatternDao.getInstance(this).deletePatterns(item.id);
		}
		// Clearing lets a later call, such as onDestroy after leaving edit mode, run without
		// deleting twice.
		deletedHistories.clear();
	}
}
