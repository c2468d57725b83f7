/*
 * Checks the DAOs against the Robolectric application. History rows are listed only once valid, an
 * update with a null folder leaves the stored folder, and deletion removes the row. Every pattern
 * field survives a round trip, and patterns are queried by history id alone. The text table starts
 * with five templates. Last, BitmapDecoder samples a large JPEG down toward the requested size.
 */
package com.miberia.diywallpaper.database;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;

import com.miberia.diywallpaper.Screens;
import com.miberia.diywallpaper.image.BitmapDecoder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {
	Context context;

	@Before
	public void setUp() throws Exception {
		Screens.phone();
		context = RuntimeEnvironment.getApplication();
	}

	@Test
	public void historyRowIsListedOnlyOnceValidAndKeepsItsFolder() {
		HistoryDao dao = HistoryDao.getInstance(context);
		HistoryItem item = new HistoryItem();
		item.folder = "12161200";
		// The new row keeps valid at its default, so it is stored but queryHistory must not list
		// it.
		item.id = dao.insertHistory(dao.toValues(item));
		ArrayList<HistoryItem> listed = new ArrayList<HistoryItem>();
		// The same list is reused below and is empty again after the delete, so each query
		// replaces the list's contents rather than adding to them.
		dao.queryHistory(listed);
		assertEquals(0, listed.size());

		item.valid = 1;
		item.wallpaperPath = "/w.jpg";
		item.rawWallpaperPath = "/r.jpg";
		// Nulling the folder before the update checks that the stored folder survives; the folder
		// read back is still the inserted one.
		item.folder = null;
		assertEquals(1, dao.updateHistory(dao.toValuesWithId(item)));
		dao.queryHistory(listed);
		assertEquals("12161200", listed.get(0).folder);
		assertEquals("/w.jpg", listed.get(0).wallpaperPath);
		assertEquals("/r.jpg", listed.get(0).rawWallpaperPath);

		dao.deleteHistory(item.id);
		dao.queryHistory(listed);
		assertEquals(0, listed.size());
	}

	@Test
	public void patternComesBackAsStoredAndOnlyForItsHistory() {
		PatternDao dao = PatternDao.getInstance(context);
		PatternItem text = new PatternItem();
		text.historyId = 7;
		text.rotation = 30;
		text.scale = 1250;
		text.centerX = 400;
		text.centerY = 200;
		text.image = new byte[] { 1, 2, 3 };
		text.type = 1;
		text.text = "Hi";
		text.textSize = 34;
		text.textColor = 3;
		text.textStyle = 17;
		text.textShadow = 5;
		// The second, default PatternItem belongs to history 0, and both rows are counted as
		// inserted.
		assertEquals(2, dao.insertPatterns(new ContentValues[] { dao.toValues(text), dao.toValues(new PatternItem()) }));

		ArrayList<PatternItem> patterns = new ArrayList<PatternItem>();
		// Only the row for history 7 comes back, so the default row under history 0 is excluded.
		dao.queryPatterns(7, patterns);
		assertEquals(1, patterns.size());
		PatternItem back = patterns.get(0);
		assertEquals(7, back.historyId);
		assertEquals(30, back.rotation);
		assertEquals(1250, back.scale);
		assertEquals(400, back.centerX);
		assertEquals(200, back.centerY);
		assertArrayEquals(text.image, back.image);
		assertEquals(1, back.type);
		assertEquals("Hi", back.text);
		assertEquals(34, back.textSize);
		assertEquals(3, back.textColor);
		assertEquals(17, back.textStyle);
		assertEquals(5, back.textShadow);

		// Deleting by history 7 removes only that row; the default row under history 0 is still
		// listed afterwards.
		dao.deletePatterns(7);
		dao.queryPatterns(7, patterns);
		assertEquals(0, patterns.size());
		dao.queryPatterns(0, patterns);
		assertEquals(1, patterns.size());
	}

	@Test
	public void fiveDefaultTextTemplates() {
		ArrayList<TextItem> texts = new ArrayList<TextItem>();
		TextDao.getInstance(context).queryTexts(texts);
		assertEquals(5, texts.size());
		// The fifth template's indices, size, style and shadow are pinned here.
		TextItem last = texts.get(4);
		assertEquals(1, last.textIndex);
		assertEquals(34, last.textSize);
		assertEquals(0, last.colorIndex);
		assertEquals(2, last.placementIndex);
		assertEquals(12, last.textStyle);
		assertEquals(0, last.textShadow);
	}

	@Test
	public void largeImageIsDecodedSampledDownToTheScreen() throws Exception {
		File file = new File(context.getCacheDir(), "large.jpg");
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(4000, 3000, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 50, out);
		}
		// Worked: a 4000×3000 source asked for 800×1280 comes back at 1000×750, a quarter of each
		// side. The result therefore stays wider than the requested width instead of fitting
		// inside it.
		Bitmap sampled = BitmapDecoder.decodeSampledBitmap(file.getPath(), 800, 1280);
		assertEquals(1000, sampled.getWidth());
		assertEquals(750, sampled.getHeight());
	}
}
