/*
 * Drives the share flow end to end. A click on the main screen's share button copies the prepared
 * wallpaper to the external path and starts ShareWallpaperActivity. While the Facebook app is
 * absent, its Facebook button opens a web page. Once the app is installed and can take image
 * sends, the button sends the copied file to it instead. The test also checks that the analytics
 * event reaches the log and that sharing from the application context starts the app as well.
 */
package com.miberia.diywallpaper.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.miberia.diywallpaper.MainActivity;
import com.miberia.diywallpaper.R;
import com.miberia.diywallpaper.Screens;
import com.miberia.diywallpaper.support.ComUtils;
import com.miberia.diywallpaper.support.ShareUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ShareWallpaperActivityTest {

	@Test
	public void sharesTheWallpaperFileOrOpensThePage() throws Exception {
		MainActivity main = Screens.main();
		main.findViewById(R.id.share).performClick();
		File shared = new File(ComUtils.getExternalWallpaperPath(main));
		// The external copy must match the internal wallpaper byte for byte, so a partial or
		// re-encoded copy fails here.
		assertArrayEquals(Files.readAllBytes(new File(ComUtils.getWallpaperPath(main)).toPath()), Files.readAllBytes(shared.toPath()));
		Intent start = shadowOf(main).getNextStartedActivity();
		assertEquals(ShareWallpaperActivity.class.getName(), start.getComponent().getClassName());

		ShareWallpaperActivity share = Robolectric.buildActivity(ShareWallpaperActivity.class, start).setup().get();
		assertEquals(View.GONE, share.findViewById(R.id.share_line).getVisibility());
		share.findViewById(R.id.share_facebook).performClick();
		assertEquals("https://www.facebook.com/examplepage", shadowOf(share).getNextStartedActivity().getDataString());
		assertTrue(share.isFinishing());
		// The analytics tracker writes each event map to the log under the tag "Analytics", so the
		// FACEBOOK action shows up in the log text.
		assertTrue(ShadowLog.getLogsForTag("Analytics").toString().contains("action=FACEBOOK"));

		android.content.pm.PackageInfo facebook = new android.content.pm.PackageInfo();
		facebook.packageName = "com.facebook.katana";
		shadowOf(main.getPackageManager()).installPackage(facebook);
		Screens.install(main, new Intent(Intent.ACTION_SEND).setType("image/*"), "com.facebook.katana");
		ShareWallpaperActivity again = Robolectric.buildActivity(ShareWallpaperActivity.class, start).setup().get();
		again.findViewById(R.id.share_facebook).performClick();
		Intent send = shadowOf(again).getNextStartedActivity();
		assertEquals("com.facebook.katana", send.getComponent().getPackageName());
		// The stream extra points at the external copy checked above, not at the internal
		// wallpaper.
		assertEquals(Uri.fromFile(shared), send.getParcelableExtra(Intent.EXTRA_STREAM));
		// The application context, which has no task of its own, shares as well.
		ShareUtils.shareToPackage(main.getApplicationContext(), new Intent(Intent.ACTION_SEND), "com.facebook.katana", shared.getPath());
		// Starts made through the application context are recorded on the application's shadow,
		// not on an activity's.
		assertEquals("com.facebook.katana", shadowOf(main.getApplication()).getNextStartedActivity().getComponent().getPackageName());
	}
}
