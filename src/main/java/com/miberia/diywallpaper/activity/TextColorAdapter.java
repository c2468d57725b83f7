/*
 * Feeds a grid with one swatch per entry of AppConstants.textColors. Each entry serves as the
 * swatch image here and, through TextColorClickListener, as the chosen text color.
 */
package com.miberia.diywallpaper.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.miberia.diywallpaper.R;
import com.miberia.diywallpaper.support.AppConstants;

public class TextColorAdapter extends BaseAdapter {

	final TextColorFragment fragment;
	public TextColorAdapter (TextColorFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public int getCount() {
		return AppConstants.textColors.length;
	}

	
	public Integer getColorId(int position) {
		return AppConstants.textColors[position];
	}

	
	@Override
	public long getItemId(int position) {
		return position;
	}

	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null)
		{
			// Inflated through the fragment's layoutInflater, which is only set in
			// onActivityCreated, so rows must not be built before that runs.
			convertView = fragment.layoutInflater.inflate(R.layout.view_text_color, null);
		}
		ImageView view = (ImageView) convertView.findViewById(R.id.text_color);
		
		view.setOnClickListener(new TextColorClickListener(this,view));
		// Recycled views keep their old tag, so the position is stored again on each bind; the
		// listener reads it back when clicked.
		view.setTag(Integer.valueOf(position));
		view.setImageResource(this.getColorId(position));
		
		return convertView;
	}
	
	
	@Override
	public Object getItem(int position) {
		return getColorId(position);
	}
	
	
}
