/*
 * Drives the main screen under Robolectric from a fresh launch. The first test checks that an
 * editor's result replaces the shown wallpaper, rewrites the history row named in the result, and
 * is handed on to the next editor. The second covers the rate, feedback and page menu items, which
 * only start activities when something can handle their intents.
 */
package com.miberia.diywallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import com.miberia.diywallpaper.database.HistoryDao;
import com.miberia.diywallpaper.database.HistoryItem;
import com.miberia.diywallpaper.support.ComUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void aScreensResultBecomesTheWallpaperAndAValidHistory() throws Exception {
		MainActivity main = Screens.main();
		// The first entry logged under the Analytics tag is from the main screen starting.
		assertTrue(ShadowLog.getLogsForTag("Analytics").get(0).msg.contains("start MainActivity"));
		main.findViewById(R.id.text).performClick();
		Intent sent = shadowOf(main).getNextStartedActivityForResult().intent;
		// The editor is sent the path of the current wallpaper as its raw image.
		assertEquals(ComUtils.getWallpaperPath(main), sent.getStringExtra("EXTRA_RAW_WALLPAPER_KEY"));

		// An 800×1280 all-red PNG plays the image an editor would hand back, so later pixel checks
		// can look for red.
		Bitmap red = Bitmap.createBitmap(800, 1280, Bitmap.Config.ARGB_8888);
		red.eraseColor(Color.RED);
		File raw = new File(main.getFilesDir(), "raw.png");
		try (FileOutputStream out = new FileOutputStream(raw)) {
			red.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		HistoryItem item = new HistoryItem();
		item.folder = "f";
		// A history row must exist before the result can name its id. Fields left unset keep their
		// Java defaults.
		long id = HistoryDao.getInstance(main).insertHistory(HistoryDao.getInstance(main).toValues(item));
		Intent result = new Intent(sent).putExtra("EXTRA_RAW_WALLPAPER_KEY", raw.getPath())
				.putExtra("EXTRA_FOLDER_KEY", "f").putExtra("EXTRA_HISTORY_ID", id);
		// A cancelled result with an empty intent arrives first. The checks below then show that
		// the later OK result still takes effect.
		shadowOf(main).receiveResult(sent, Activity.RESULT_CANCELED, new Intent());
		shadowOf(main).receiveResult(sent, Activity.RESULT_OK, result);

		Bitmap shown = ((BitmapDrawable) ((ImageView) main.findViewById(R.id.wallpaper)).getDrawable()).getBitmap();
		// The wallpaper view now shows the returned image: a red pixel near the corner.
		assertEquals(Color.RED, shown.getPixel(10, 10));
		ArrayList<HistoryItem> histories = new ArrayList<HistoryItem>();
		HistoryDao.getInstance(main).queryHistory(histories);
		assertEquals(raw.getPath(), histories.get(0).wallpaperPath);
		// Both the wallpaper path and the raw path of the row are set to the returned file.
		assertEquals(raw.getPath(), histories.get(0).rawWallpaperPath);
		main.findViewById(R.id.pattern).performClick();
		Intent next = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(raw.getPath(), next.getStringExtra("EXTRA_RAW_WALLPAPER_KEY"));
		// The next editor continues the same history: it gets the new raw image and the same id.
		assertEquals(id, next.getLongExtra("EXTRA_HISTORY_ID", 0));
	}

	@Test
	public void menuRatesSendsFeedbackOnlyToTheMailAppAndOpensThePage() throws Exception {
		MainActivity main = Screens.main();
		shadowOf(main).clickMenuItem(R.id.rate);
		// Rate opens the store's details page for this package.
		assertEquals(Uri.parse("market://details?id=com.miberia.diywallpaper"), shadowOf(main).getNextStartedActivity().getData());

		shadowOf(main).clickMenuItem(R.id.feedback);
		// With no mail app able to take the plain-text send intent, feedback starts nothing.
		assertNull(shadowOf(main).getNextStartedActivity());
		// Registers a handler for a plain-text send aimed at one mail package, so feedback now
		// resolves to it.
		Screens.install(main, new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage("com.google.android.gm"), "com.google.android.gm");
		shadowOf(main).clickMenuItem(R.id.feedback);
		Intent mail = shadowOf(main).getNextStartedActivity();
		assertEquals("com.google.android.gm", mail.getComponent().getPackageName());
		// The first recipient is the feedback address.
		assertEquals("feedback@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

		Screens.install(main, new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/examplepage")), "browser");
		shadowOf(main).clickMenuItem(R.id.page);
		Intent[] page = new Intent[1];
		// The page intent is not read at once; the main looper is run until an activity start
		// appears.
		Screens.waitFor(() -> (page[0] = shadowOf(main).getNextStartedActivity()) != null);
		assertEquals("https://www.facebook.com/examplepage", page[0].getDataString());
	}
}
