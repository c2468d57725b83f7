/*
 * Feeds the filter thumbnail strip with one ImageView per entry of activity.filterThumbnails when
 * styleType is 0, and none for any other type. Each bound view carries its position as a tag and a
 * click listener that applies that filter.
 */
package com.miberia.diywallpaper.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.miberia.diywallpaper.R;

public class FilterStyleAdapter extends BaseAdapter {

	final FilterWallpaperActivity activity;

	public FilterStyleAdapter(FilterWallpaperActivity activity ) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		switch ( activity.styleType) {
		case 0:
			return  activity.filterThumbnails.size();
		default:
			break;
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		// Items are just their positions; the thumbnails are read directly from the activity's
		// list.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = activity.inflater.inflate(R.layout.view_filter_style,
					null);
		}
		ImageView filterStyle = (ImageView) convertView
				.findViewById(R.id.filter_style);
		// A fresh listener and tag are set on each bind, so a recycled view always acts on its
		// current position.
		filterStyle
				.setOnClickListener(new FilterStyleClickListener(this, filterStyle));
		filterStyle.setTag(position);
		filterStyle.setImageBitmap( activity.filterThumbnails.get(position));
		return convertView;
	}
}
