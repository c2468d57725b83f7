/*
 * Covers the history screen. Only rows flagged valid are listed, in the order they were added.
 * Tapping one sends its folder and id back to main, so main's next editor works on that history.
 * Edit mode deletes rows along with their pattern rows. The second test checks that after the
 * history main is showing is deleted, the next save starts a fresh history instead of adding to
 * the removed one.
 */
package com.miberia.diywallpaper.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import com.miberia.diywallpaper.MainActivity;
import com.miberia.diywallpaper.R;
import com.miberia.diywallpaper.Screens;
import com.miberia.diywallpaper.database.HistoryDao;
import com.miberia.diywallpaper.database.HistoryItem;
import com.miberia.diywallpaper.database.PatternDao;
import com.miberia.diywallpaper.database.PatternItem;
import com.miberia.diywallpaper.support.ComUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class HistoryWallpaperActivityTest {

	/**
	 * Inserts a row whose wallpaper and raw paths are both the current wallpaper, and returns the
	 * new id.
	 */
	static long history(MainActivity main, String folder, int valid) {
		HistoryItem item = new HistoryItem();
		item.valid = valid;
		item.folder = folder;
		item.wallpaperPath = item.rawWallpaperPath = ComUtils.getWallpaperPath(main);
		HistoryDao dao = HistoryDao.getInstance(main);
		return dao.insertHistory(dao.toValues(item));
	}

	static HistoryWallpaperActivity open(MainActivity main) {
		main.findViewById(R.id.history).performClick();
		return Screens.open(main, HistoryWallpaperActivity.class);
	}

	@Test
	public void listsValidHistoriesReturnsOneAndDeletesOne() throws Exception {
		MainActivity main = Screens.main();
		HistoryWallpaperActivity empty = open(main);
		assertEquals(0, empty.historyAdapter.getCount());
		// The screen has to be finishing, or Screens.back throws.
		empty.finish();
		Screens.back(main, empty);

		long first = history(main, "first", 1);
		// Valid 0 marks a row the list must skip.
		history(main, "unsaved", 0);
		long second = history(main, "second", 1);
		PatternItem pattern = new PatternItem();
		pattern.historyId = first;
		// A pattern row tied to the first history lets the test check that deleting the history
		// also deletes its patterns.
		PatternDao.getInstance(main).insertPatterns(new android.content.ContentValues[] { PatternDao.getInstance(main).toValues(pattern) });

		HistoryWallpaperActivity screen = open(main);
		// Three rows exist but only the two valid ones are listed.
		assertEquals(2, screen.historyAdapter.getCount());
		Screens.shot(screen, "history");
		// Position 1 is the "second" row, so the list runs in the order rows were added.
		screen.historyAdapter.getView(1, null, null).findViewById(R.id.background_image).performClick();
		Screens.back(main, screen);
		main.findViewById(R.id.text).performClick();
		Intent editor = shadowOf(main).peekNextStartedActivityForResult().intent;
		assertEquals(second, editor.getLongExtra("EXTRA_HISTORY_ID", 0));
		assertEquals("second", editor.getStringExtra("EXTRA_FOLDER_KEY"));
		// Consumes the editor request so later peeks see only new starts.
		shadowOf(main).getNextStartedActivityForResult();

		HistoryWallpaperActivity edit = open(main);
		// The edit item switches delete mode on; the second click after the delete switches it
		// off.
		shadowOf(edit).clickMenuItem(R.id.edit);
		// Position 0 is the "first" history.
		edit.historyAdapter.getView(0, null, null).findViewById(R.id.delete_image).performClick();
		shadowOf(edit).clickMenuItem(R.id.edit);
		ArrayList<HistoryItem> left = new ArrayList<HistoryItem>();
		HistoryDao.getInstance(main).queryHistory(left);
		assertEquals(1, left.size());
		assertEquals(second, left.get(0).id);
		ArrayList<PatternItem> patterns = new ArrayList<PatternItem>();
		PatternDao.getInstance(main).queryPatterns(first, patterns);
		// No pattern rows remain for the deleted history.
		assertEquals(0, patterns.size());
	}

	/**
	 * Saves the first text template as a new sticker through the text editor.
	 */
	static void saveText(MainActivity main) throws Exception {
		TextWallpaperActivity text = TextWallpaperActivityTest.openEditor(main);
		((ViewGroup) text.findViewById(R.id.text_grid)).getChildAt(0).findViewById(R.id.text_style).performClick();
		shadowOf(text).clickMenuItem(R.id.save);
		Screens.back(main, text);
	}

	@Test
	public void aSaveAfterDeletingTheShownHistoryStartsANewOne() throws Exception {
		MainActivity main = Screens.main();
		saveText(main);
		HistoryWallpaperActivity edit = open(main);
		shadowOf(edit).clickMenuItem(R.id.edit);
		edit.historyAdapter.getView(0, null, null).findViewById(R.id.delete_image).performClick();
		shadowOf(edit).clickMenuItem(R.id.edit);
		edit.finish();
		Screens.back(main, edit);

		saveText(main);
		ArrayList<PatternItem> patterns = new ArrayList<PatternItem>();
		PatternDao.getInstance(main).queryPatterns(Screens.onlyHistory(main).id, patterns);
		// The fresh history holds exactly the one sticker from the second save, none from the
		// deleted one.
		assertEquals(1, patterns.size());
	}
}
