/*
 * Tests getting a wallpaper from the gallery and from the camera. Each picked or captured image
 * goes through main's result, the crop screen and its save, and back to main. The synthetic photo
 * has two colour halves, so pixel checks show which part of it ended up in the 800×1280 wallpaper.
 * An unreadable pick must end the crop screen as cancelled and add no history.
 */
package com.miberia.diywallpaper.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.miberia.diywallpaper.MainActivity;
import com.miberia.diywallpaper.R;
import com.miberia.diywallpaper.Screens;
import com.miberia.diywallpaper.database.HistoryDao;
import com.miberia.diywallpaper.database.HistoryItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class CropWallpaperActivityTest {

	/** A landscape photo, red on the left half and green on the right. */
	static void photo(File file) throws Exception {
		// At 2000×1500 the photo is landscape, while the wallpaper is portrait, so cropping has to
		// drop some width.
		Bitmap photo = Bitmap.createBitmap(2000, 1500, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.RED);
		Canvas canvas = new Canvas(photo);
		// The clip limits the fill to the right half, columns 1000 to 1999.
		canvas.clipRect(1000, 0, 2000, 1500);
		canvas.drawColor(Color.GREEN);
		try (FileOutputStream out = new FileOutputStream(file)) {
			// JPEG shifts colours slightly, which is why pixel checks use assertNear.
			photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
	}

	/** Hands the picked or taken image to main, then saves the crop screen that main opens. */
	static CropWallpaperActivity crop(MainActivity main, Intent data) throws Exception {
		// The result answers main's pending request for the gallery or camera, whose intent is
		// consumed here.
		shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK, data);
		CropWallpaperActivity crop = Screens.open(main, CropWallpaperActivity.class);
		// The crop screen either decodes the source or finishes on its own when it cannot.
		Screens.waitFor(() -> crop.sourceBitmap != null || crop.isFinishing());
		// Only a screen that loaded its image is saved. A finished one is passed straight back.
		if (!crop.isFinishing()) {
			Screens.waitFor(() -> crop.zoomImageView.getDrawable() != null);
			shadowOf(crop).clickMenuItem(R.id.save);
			Screens.waitFor(crop::isFinishing);
		}
		Screens.back(main, crop);
		return crop;
	}

	@Test
	public void galleryPickIsCutToTheScreenAndAnUnreadablePickChangesNothing() throws Exception {
		MainActivity main = Screens.main();
		File bad = new File(main.getCacheDir(), "bad.jpg");
		// A zero-byte file gives the gallery pick something that exists but cannot be decoded.
		new FileOutputStream(bad).close();
		main.findViewById(R.id.gallery).performClick();
		// The gallery is asked for with request code 16.
		assertEquals(16, shadowOf(main).peekNextStartedActivityForResult().requestCode);
		CropWallpaperActivity unreadable = crop(main, new Intent().setData(Uri.fromFile(bad)));
		assertEquals(Activity.RESULT_CANCELED, shadowOf(unreadable).getResultCode());
		ArrayList<HistoryItem> none = new ArrayList<HistoryItem>();
		HistoryDao.getInstance(main).queryHistory(none);
		// The failed pick stored no history row.
		assertEquals(0, none.size());

		File picked = new File(main.getCacheDir(), "picked.jpg");
		photo(picked);
		main.findViewById(R.id.gallery).performClick();
		CropWallpaperActivity crop = crop(main, new Intent().setData(Uri.fromFile(picked)));
		// After saving, the crop screen has freed its decoded source.
		assertTrue(crop.sourceBitmap.isRecycled());
		HistoryItem saved = Screens.onlyHistory(main);
		Bitmap wallpaper = BitmapFactory.decodeFile(saved.rawWallpaperPath);
		assertEquals(800, wallpaper.getWidth());
		assertEquals(1280, wallpaper.getHeight());
		// Red at x 100 and green at x 700 show the cut spans the colour boundary. A centred cut,
		// for instance, keeps source columns about 531 to 1469. That maps x 100 to about 648 (red)
		// and x 700 to about 1351 (green).
		Screens.assertNear(Color.RED, wallpaper.getPixel(100, 640));
		Screens.assertNear(Color.GREEN, wallpaper.getPixel(700, 640));
	}

	/** The phone's media scanner, which the system asks about a camera intent's file. */
	public static class MediaScanner extends ContentProvider {
		/**
		 * Answers any call with a file URI for the given path under EXTRA_STREAM. The other
		 * methods return nothing.
		 */
		@Override
		public Bundle call(String method, String path, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
			return out;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void cameraPhotoIsCutToTheScreen() throws Exception {
		MainActivity main = Screens.main();
		// Registered under the media store authority, so calls made there while handling the
		// camera intent reach this provider.
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
		main.findViewById(R.id.camera).performClick();
		Intent camera = shadowOf(main).peekNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The photo is written to the file the capture intent names as its output, as a camera app
		// would.
		photo(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		// The result intent is empty, so the crop screen must find the photo through the output
		// file, not through the result's data.
		crop(main, new Intent());
		HistoryItem saved = Screens.onlyHistory(main);
		// The camera path stores a real row, with an id other than the default 0.
		assertNotEquals(0, saved.id);
		assertEquals(800, BitmapFactory.decodeFile(saved.rawWallpaperPath).getWidth());
	}
}
