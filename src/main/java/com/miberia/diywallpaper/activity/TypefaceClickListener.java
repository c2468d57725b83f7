/*
 * Applies the tapped font: reads the row position from the tag, sets the matching typeface on the
 * activity's text view and stores that position as typefaceIndex.
 */
package com.miberia.diywallpaper.activity;

import android.view.View;
import android.widget.TextView;

class TypefaceClickListener implements View.OnClickListener {

	final TypefaceAdapter adapter;
	private final TextView textView;

	TypefaceClickListener(TypefaceAdapter adapter, TextView textView) {
		this.adapter = adapter;
		this.textView = textView;
	}

	@Override
	public void onClick(View v) {
		int tag = (Integer) textView.getTag();
		adapter.fragment.activity.textView
				.setTypeface(adapter.fragment.typefaces.get(tag));
		adapter.fragment.activity.typefaceIndex = tag;
	}

}
