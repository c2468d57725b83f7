/*
 * Supplies the pattern picker: patternType 0 lists cartoonIcons, 1 lists hpaintIcons, and any
 * other type shows nothing. Each cell shows its drawable as a square thumbnail and is tagged with
 * the resource id for PatternClickListener.
 */
package com.miberia.diywallpaper.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.miberia.diywallpaper.R;
import com.miberia.diywallpaper.support.AppConstants;

public class PatternAdapter extends BaseAdapter {

	final PatternWallpaperActivity activity;

	public PatternAdapter(PatternWallpaperActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		switch (activity.patternType) {
		case 0:
			return AppConstants.cartoonIcons.length;
		case 1:
			return AppConstants.hpaintIcons.length;
		default:
			break;
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = activity.inflater.inflate(R.layout.view_pattern_style,
					null);
		}
		ImageView patternStyle = (ImageView) convertView
				.findViewById(R.id.pattern_style);
		// cartoonIcons is only the default; getCount returns 0 for other types, so getView is not
		// reached for them.
		int resId = AppConstants.cartoonIcons[position];
		switch (activity.patternType) {
		case 0:
			resId = AppConstants.cartoonIcons[position];
			break;
		case 1:
			resId = AppConstants.hpaintIcons[position];
			break;
		default:
			break;
		}
		patternStyle.setTag(resId);
		patternStyle
				.setOnClickListener(new PatternClickListener(this, patternStyle));
		// The image loader is given the resource id as a decimal string, the same form
		// wallpaperPath uses for built-in images.
		activity.imageLoader.displayImage(String
				.valueOf(resId), patternStyle,
				activity.thumbnailSize, activity.thumbnailSize);
		return convertView;
	}
}
