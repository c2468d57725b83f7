/*
 * Applies a stored text style when a template cell is tapped. The cell's tag gives a position into
 * the activity's styleItems. That item's indices pick the text, colour and placement from
 * AppConstants tables and are written with its size, shadow and style to the DIYWApplication
 * statics, then refreshMainSticker redraws.
 */
package com.miberia.diywallpaper.activity;

import android.view.View;
import android.widget.ImageView;

import com.miberia.diywallpaper.DIYWApplication;
import com.miberia.diywallpaper.database.TextItem;
import com.miberia.diywallpaper.support.AppConstants;

class TextStyleClickListener implements View.OnClickListener {
	final TextStyleAdapter adapter;
	private final ImageView imageView;

	TextStyleClickListener(TextStyleAdapter adapter, ImageView imageView) {
		this.adapter = adapter;
		this.imageView = imageView;
	}

	@Override
	public void onClick(View view) {
		int position = (Integer) imageView.getTag();
		// styleItems needs at least as many rows as AppConstants.textTemplates, since every grid
		// position can be tapped.
		TextItem item = adapter.activity.styleItems.get(position);
		DIYWApplication.text = adapter.activity.getString(AppConstants.textContentStrings[item.textIndex]);
		DIYWApplication.textColor = AppConstants.textColors[item.colorIndex];
		DIYWApplication.placement = AppConstants.fontOrder[item.placementIndex];
		DIYWApplication.textSize = item.textSize;
		DIYWApplication.textShadow = item.textShadow;
		DIYWApplication.textStyle = item.textStyle;
		adapter.activity.refreshMainSticker();
	}
}
