package com.miberia.diywallpaper.activity;

import android.view.View;
import android.widget.TextView;

class TypefaceClickListener implements View.OnClickListener {

	final TypefaceAdapter adapter;
	private final TextView textView;

	TypefaceClickListener(TypefaceAdapter a, TextView tv) {
		this.adapter = a;
		this.textView = tv;
	}

	@Override
	public void onClick(View v) {
		// The tag is the adapter position, so it picks the typeface and is saved as typefaceIndex.
		int tag = (Integer) textView.getTag();
		adapter.activity.activity.textView
				.setTypeface(adapter.activity.typefaces.get(tag));
		adapter.activity.activity.typefaceIndex = tag;
	}

}
