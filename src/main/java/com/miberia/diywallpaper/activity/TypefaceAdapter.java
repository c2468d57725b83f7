/*
 * Lists one row per font file, each drawn in the Typeface at the same index of fragment.typefaces.
 * That list must therefore follow the order of AppConstants.fontFiles and hold at least as many
 * entries. Rows carry their position as a tag for TypefaceClickListener.
 */
package com.miberia.diywallpaper.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.miberia.diywallpaper.R;
import com.miberia.diywallpaper.support.AppConstants;

public class TypefaceAdapter extends BaseAdapter {

	final TextPropertyFragment fragment;

	public TypefaceAdapter(TextPropertyFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public int getCount() {
		return AppConstants.fontFiles.length;
	}

	public String getFontName(int position) {
		return AppConstants.fontFiles[position];
	}

	@Override
	public Object getItem(int position) {
		// The item is the font file name, while each row shows its typeface.
		return getFontName(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = fragment.layoutInflater.inflate(R.layout.view_type_face, null);
		}
		TextView typeface = (TextView) convertView
				.findViewById(R.id.typeface_id);
		typeface.setTag(position);
		typeface.setOnClickListener(new TypefaceClickListener(this, typeface));
		typeface.setTypeface(fragment.typefaces.get(position));
		return convertView;
	}

}
