/*
 * Adds a sticker for the tapped pattern: loads its drawable by the tagged resource id, wraps the
 * bitmap in a new StickerView, puts it in the sticker container and records it in the stickers
 * list.
 */
package com.miberia.diywallpaper.activity;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.miberia.diywallpaper.ztui.StickerView;

class PatternClickListener implements View.OnClickListener {

	final PatternAdapter adapter;
	private final ImageView view;

	PatternClickListener(PatternAdapter adapter, ImageView view) {
		this.adapter = adapter;
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		BitmapDrawable patternDrawable = (BitmapDrawable) adapter.activity.getResources()
				.getDrawable((Integer) view.getTag());
		StickerView newItem = new StickerView(adapter.activity);
		newItem.attachPatternBitmap(
				patternDrawable.getBitmap(), adapter.activity);
		adapter.activity.stickerContainer.addView(newItem);
		adapter.activity.stickers.add(newItem);
	}
}
