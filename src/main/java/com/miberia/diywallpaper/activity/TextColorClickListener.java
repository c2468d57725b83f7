/*
 * Applies the tapped swatch's color to the editing activity's text view and records its index in
 * colorIndex.
 */
package com.miberia.diywallpaper.activity;

import android.view.View;
import android.widget.ImageView;

import com.miberia.diywallpaper.support.AppConstants;

class TextColorClickListener implements View.OnClickListener {
	
	final TextColorAdapter adapter;
	private final ImageView imageView;
	
	TextColorClickListener (TextColorAdapter adapter, ImageView view)
	{
		this.adapter = adapter;
		this.imageView = view;
	}

	@Override
	public void onClick(View v) {
		
		// The position comes from the tag the adapter sets on every bind, so a recycled view
		// reports its current row.
		int currentPosition = (Integer)imageView.getTag();
		adapter.fragment.activity.textView.setTextColor(adapter.fragment.activity.getResources().getColor(AppConstants.textColors[currentPosition]));
		adapter.fragment.activity.colorIndex = currentPosition;
	}
}
