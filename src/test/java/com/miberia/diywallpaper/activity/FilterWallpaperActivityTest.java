/*
 * Exercises the filter screen against a history that already holds one text sticker. The screen
 * builds ten filter thumbnails and applies a chosen filter to the preview. Saving writes a
 * filtered raw image into the history's folder and returns to main. Reopening and saving with
 * filter index 0 must leave the stored raw path unchanged.
 */
package com.miberia.diywallpaper.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;

import com.miberia.diywallpaper.MainActivity;
import com.miberia.diywallpaper.R;
import com.miberia.diywallpaper.Screens;
import com.miberia.diywallpaper.database.HistoryItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class FilterWallpaperActivityTest {

	static FilterWallpaperActivity openFilter(MainActivity main) throws Exception {
		main.findViewById(R.id.filter).performClick();
		FilterWallpaperActivity filter = Screens.open(main, FilterWallpaperActivity.class);
		// Opening is complete once all ten filter thumbnails are in the grid.
		Screens.waitFor(() -> ((ViewGroup) filter.findViewById(R.id.text_grid)).getChildCount() == 10);
		return filter;
	}

	/**
	 * Saves, waits for the screen to finish, passes its result to main and returns the single
	 * stored history.
	 */
	static HistoryItem saveAndReturn(MainActivity main, FilterWallpaperActivity filter) throws Exception {
		shadowOf(filter).clickMenuItem(R.id.save);
		Screens.waitFor(filter::isFinishing);
		Screens.back(main, filter);
		return Screens.onlyHistory(main);
	}

	@Test
	public void chosenFilterIsSavedUnderTheStoredText() throws Exception {
		MainActivity main = Screens.main();
		TextWallpaperActivity text = TextWallpaperActivityTest.openEditor(main);
		((ViewGroup) text.findViewById(R.id.text_grid)).getChildAt(4).findViewById(R.id.text_style).performClick();
		// Saving a text first gives the filter screen a history with one sticker to load.
		shadowOf(text).clickMenuItem(R.id.save);
		Screens.back(main, text);

		FilterWallpaperActivity filter = openFilter(main);
		Screens.waitFor(() -> filter.stickers.size() == 1);
		for (int i = 1; i < 10; i++) {
			// Each of filters 1 to 9 produces a thumbnail different from filter 0's.
			assertFalse("filter " + i, filter.filterThumbnails.get(i).sameAs(filter.filterThumbnails.get(0)));
		}
		ViewGroup grid = filter.findViewById(R.id.text_grid);
		grid.getChildAt(2).findViewById(R.id.filter_style).performClick();
		// Applying a filter shows a progress dialog; its closing marks the preview as updated.
		Screens.waitFor(() -> !filter.progressDialog.isShowing());
		int center = ((BitmapDrawable) filter.previewImage.getDrawable()).getBitmap().getPixel(50, 50);
		// The filtered preview no longer has the placeholder wallpaper colour.
		assertNotEquals(Screens.WALLPAPER_COLOR, center);
		Screens.shot(filter, "filter");

		HistoryItem saved = saveAndReturn(main, filter);
		// The filtered raw image lies under the history's own folder.
		assertTrue(saved.rawWallpaperPath.contains(saved.folder));
		Bitmap raw = BitmapFactory.decodeFile(saved.rawWallpaperPath);
		Screens.assertNear(center, raw.getPixel(400, 100));
		Bitmap wallpaper = BitmapFactory.decodeFile(saved.wallpaperPath);
		// The final wallpaper is not pixel-identical to the filtered raw image.
		assertFalse(wallpaper.sameAs(raw));

		FilterWallpaperActivity none = openFilter(main);
		// Forcing filter index 0 selects no filter, so the save must keep the earlier raw path.
		none.filterIndex = 0;
		assertEquals(saved.rawWallpaperPath, saveAndReturn(main, none).rawWallpaperPath);
	}
}
