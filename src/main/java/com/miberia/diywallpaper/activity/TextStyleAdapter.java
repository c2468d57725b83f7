/*
 * Grid adapter with one cell per text template. Each cell shows the template image through the
 * activity's BitmapCache as a decorateSize square. It also gets a click listener that applies the
 * stored style for that position.
 */
package com.miberia.diywallpaper.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.miberia.diywallpaper.R;
import com.miberia.diywallpaper.support.AppConstants;

public class TextStyleAdapter extends BaseAdapter {
	final TextWallpaperActivity activity;

	public TextStyleAdapter(TextWallpaperActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return AppConstants.textTemplates.length;
	}

	@Override
	public Object getItem(int position) {
		// Item and id are both the position; the data lives in AppConstants and the activity, not
		// in this adapter.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null){
			convertView = activity.inflater.inflate(R.layout.view_text_style, null);
		}
		ImageView styleView = (ImageView) convertView.findViewById(R.id.text_style);
		// Recycled views keep their old tag and listener, so both are reset on every bind; the
		// listener reads the tag at click time.
		styleView.setTag(position);
		styleView.setOnClickListener(new TextStyleClickListener(this, styleView));
		// The cache key is the template value in string form, requested at thumbnail size.
		activity.imageLoader.displayImage(String.valueOf(AppConstants.textTemplates[position]), styleView, activity.decorateSize, activity.decorateSize);
		return convertView;
	}
}
