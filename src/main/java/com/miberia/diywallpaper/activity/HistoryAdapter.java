/*
 * Backs the history grid with activity.histories. Each cell shows a saved wallpaper and is tagged
 * with its HistoryItem. Tapping the image selects that item, and in edit mode a delete button
 * removes it from the list.
 */
package com.miberia.diywallpaper.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.miberia.diywallpaper.R;
import com.miberia.diywallpaper.database.HistoryItem;
import com.miberia.diywallpaper.support.ScreenConfig;

public class HistoryAdapter extends BaseAdapter {

	final HistoryWallpaperActivity activity;

	public HistoryAdapter(HistoryWallpaperActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.histories.size();
	}

	@Override
	public Object getItem(int position) {
		return getWallpaper(position);
	}

	public HistoryItem getWallpaper(int position) {
		return activity.histories.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflating against the parent without attaching keeps the grid's layout parameters on
			// the cell.
			convertView = activity.inflater.inflate(R.layout.background_grid_item,
					parent, false);
		}
		HistoryItem wallpaper = getWallpaper(position);
		ImageView image = (ImageView) convertView
				.findViewById(R.id.background_image);
		// Listeners are replaced on each bind so a recycled cell acts on its current item.
		image.setOnClickListener(new HistoryItemClickListener(this, image));
		image.setTag(wallpaper);
		// Thumbnails are requested at half the base width in both directions.
		activity.imageLoader.displayImage(
				wallpaper.wallpaperPath, image, ScreenConfig.baseWidth / 2,
				ScreenConfig.baseWidth / 2);
		ImageView delete = (ImageView) convertView
				.findViewById(R.id.delete_image);
		if (activity.editMode ) {
			delete.setVisibility(View.VISIBLE);
			delete.setTag(wallpaper);
			delete.setOnClickListener(new HistoryDeleteClickListener(this, delete));
		} else {
			// INVISIBLE rather than GONE keeps the cell's layout the same in and out of edit mode.
			delete.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

}
