/*
 * Builds the final filtered wallpaper off the main thread. It draws the filtered source at full
 * ScreenConfig size and saves the raw filtered image when a filter is chosen. If no history folder
 * exists yet, it creates one along with a history row. It then overlays every sticker, mapped from
 * preview to full-size coordinates, saves the result and posts FilterFinishRunnable to the
 * handler.
 */
package com.miberia.diywallpaper.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.text.TextUtils;

import com.miberia.diywallpaper.R;
import com.miberia.diywallpaper.database.HistoryDao;
import com.miberia.diywallpaper.database.HistoryItem;
import com.miberia.diywallpaper.support.ComUtils;
import com.miberia.diywallpaper.support.ScreenConfig;
import com.miberia.diywallpaper.ztui.StickerView;

/**
 * render wallpaper.
 * 
 */
class FilterRenderRunnable implements Runnable {

	final FilterWallpaperActivity activity;

	FilterRenderRunnable(FilterWallpaperActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {

		// decode
		Bitmap bitmap = Bitmap.createBitmap(ScreenConfig.baseWidth,
				ScreenConfig.baseHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		PaintFlagsDrawFilter pfd = new PaintFlagsDrawFilter(0,
				Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		canvas.setDrawFilter(pfd);

		Bitmap source;
		// wallpaperPath is either a file path containing .jpg or .png, or a drawable resource id
		// written as a decimal string.
		if (activity.wallpaperPath.contains(".jpg") || activity.wallpaperPath.contains(".png")) {
			source = BitmapFactory.decodeFile(activity.wallpaperPath);
		} else {
			source = BitmapFactory.decodeResource(activity.getResources(), Integer.valueOf(activity.wallpaperPath));
		}
		// The copy is mutable because applyFilter changes the bitmap in place.
		source = source.copy(Bitmap.Config.ARGB_8888, true);
		activity.applyFilter(source, activity.filterIndex);
		canvas.drawBitmap(source, 0, 0, null);

		// save raw image
		if (TextUtils.isEmpty(activity.folder)) {
			activity.folder = ComUtils.createShortTimestamp();
			HistoryItem item = new HistoryItem();
			item.folder = activity.folder;
			HistoryDao dao = HistoryDao.getInstance(activity);
			activity.historyId = dao.insertHistory(dao
					.toValues(item));
		}
		// Index 0 keeps the original path; any other filter writes the filtered image into the
		// folder and points wallpaperPath at it.
		if (activity.filterIndex != 0) {
			activity.wallpaperPath = ComUtils.createSubdirWallpaperPath(
					activity, activity.folder);
			ComUtils.saveBitmapAsJpeg(activity.wallpaperPath, source);
		}

		// render image
		String wallpaper = ComUtils.createExternalImagePath(activity,
				activity.folder);
		// left and top are subtracted from each sticker position before scaling; with baseWidth
		// 1080 and previewWidth 500, left is 540 - 250 = 290.
		int left = ScreenConfig.baseWidth / 2 - activity.previewWidth / 2;
		int top = activity.getResources().getDimensionPixelSize(R.dimen.decorate_padding);
		for (int i = 0; i < activity.stickers.size(); i++) {
			StickerView item = activity.stickers.get(i);
			item.transform.reset();
			item.transform.setScale(item.scale * activity.scaleRatio,
					item.scale * activity.scaleRatio);
			// The rotation pivot is the centre of the already scaled bitmap, so the sticker turns
			// in place before it is translated.
			item.transform.postRotate(item.rotation % 360, item.bitmap.getWidth()
					* item.scale * activity.scaleRatio / 2, item.bitmap
					.getHeight() * item.scale * activity.scaleRatio / 2);
			// For example, with scaleRatio 2 and left+offsetX+iconHalfWidth 370: (370 - 270) * 2 = 200.
			float tx = (item.left + item.offsetX + item.iconHalfWidth - left) * activity.scaleRatio;
			float ty = (item.top + item.offsetY + item.iconHalfHeight - top) * activity.scaleRatio;
			item.transform.postTranslate(tx, ty);
			canvas.drawBitmap(item.bitmap, item.transform, null);
		}
		ComUtils.saveBitmapAsJpeg(wallpaper, bitmap);

		activity.handler.post(new FilterFinishRunnable(this, wallpaper));
	}
}
