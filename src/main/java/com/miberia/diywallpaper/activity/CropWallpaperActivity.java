/*
 * Crops a gallery or camera image to the screen's aspect ratio and saves it as a new raw
 * wallpaper. The source is decoded on a CropImageLoader thread, which calls onBitmapDecoded. That
 * method hands off to the UI thread, either to finish or to show the bitmap. Save runs on another
 * thread: it cuts the centre, scales it to screen size and writes a JPEG into a new timestamped
 * folder. It then returns to the UI thread through CropPreviewRunnable and showPreview, which runs
 * CropSaveRunnable with that folder and path.
 */
package com.miberia.diywallpaper.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;

import com.miberia.diywallpaper.R;
import com.miberia.diywallpaper.database.HistoryDao;
import com.miberia.diywallpaper.support.ComUtils;
import com.miberia.diywallpaper.support.ScreenConfig;

/**
 * Shows a picked or taken image cut to the screen's shape. Save stores that part at screen size
 * as the raw wallpaper of a new history folder.
 */
public class CropWallpaperActivity extends Activity {
	String imageSource;
	String imagePath;
	Uri imageUri;
	String cameraImagePath;
	Bitmap sourceBitmap;
	HistoryDao historyDao;
	ImageView zoomImageView;
	private String folder;
	private String rawWallpaper;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		zoomImageView = new ImageView(this);
		zoomImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		setContentView(zoomImageView);
		historyDao = HistoryDao.getInstance(this);
		Intent intent = getIntent();
		imageSource = intent.getStringExtra("EXTRA_IMAGE_SOURCE");
		imageUri = intent.getParcelableExtra("EXTRA_IMAGE_URI");
		imagePath = intent.getStringExtra("EXTRA_IMAGE_PATH");
		cameraImagePath = intent.getStringExtra("EXTRA_CAMERA_IMAGE_PATH");
		// The result is cancelled until a save, so backing out or a failed decode leaves
		// MainActivity's state unchanged.
		setResult(RESULT_CANCELED);
		new Thread(new CropImageLoader(this)).start();
	}

	/**
	 * Called on the loader's thread.
	 */
	final void onBitmapDecoded() {
		// A null bitmap means the decode failed, and the screen closes with the cancelled result.
		// Views may only be touched on the UI thread, hence runOnUiThread in both branches.
		if (sourceBitmap == null) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					finish();
				}
			});
		} else {
			runOnUiThread(new CropBitmapUpdater(this));
		}
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		getMenuInflater().inflate(R.menu.editor, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		// Save is ignored until the source has been decoded.
		if (item.getItemId() == R.id.save && sourceBitmap != null) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					saveWallpaper();
				}
			}).start();
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Cuts the centre part at the screen's aspect ratio, as the centre-cropped view shows it.
	 */
	private void saveWallpaper() {
		int width = sourceBitmap.getWidth(), height = sourceBitmap.getHeight();
		// The crop first takes the full width. When that is too tall, it takes the full height
		// instead. For example, a 1200×1600 source with an aspectRatio of 1.5 needs 1800 rows at
		// full width. It therefore takes all 1600 rows and 1066 columns, starting 67 pixels from
		// the left.
		int cropWidth = width, cropHeight = (int) (width * ScreenConfig.aspectRatio);
		if (cropHeight > height) {
			cropHeight = height;
			cropWidth = (int) (height / ScreenConfig.aspectRatio);
		}
		Bitmap part = Bitmap.createBitmap(sourceBitmap, (width - cropWidth) / 2, (height - cropHeight) / 2, cropWidth, cropHeight);
		Bitmap wallpaper = Bitmap.createScaledBitmap(part, ScreenConfig.baseWidth, ScreenConfig.baseHeight, true);
		// createBitmap may return the source itself, and createScaledBitmap may return its input.
		// Either would be in use, so only a separate intermediate is recycled.
		if (part != wallpaper && part != sourceBitmap) {
			part.recycle();
		}
		// A crop always starts a new folder. The history row for it is not made here.
		folder = ComUtils.createShortTimestamp();
		rawWallpaper = ComUtils.createSubdirWallpaperPath(this, folder);
		ComUtils.saveBitmapAsJpeg(rawWallpaper, wallpaper);
		runOnUiThread(new CropPreviewRunnable(this, wallpaper));
	}

	/**
	 * Takes the source off the screen before CropSaveRunnable recycles it.
	 */
	final void showPreview(CropWallpaperActivity activity, Bitmap bitmap) {
		activity.zoomImageView.setImageDrawable(null);
		new CropSaveRunnable(activity, bitmap, folder, rawWallpaper).run();
	}
}
