/*
 * Checks the splash screen. On first launch, reaching the main screen leaves an 800×1280 wallpaper
 * of the expected colour on disk and in the main view. A later launch, made after that file is
 * deleted, only waits and then opens the main screen without writing the file again.
 */
package com.miberia.diywallpaper.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.miberia.diywallpaper.MainActivity;
import com.miberia.diywallpaper.R;
import com.miberia.diywallpaper.Screens;
import com.miberia.diywallpaper.support.ComUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	@Test
	public void firstLaunchPreparesTheWallpaperAndLaterLaunchesOnlyWait() throws Exception {
		MainActivity main = Screens.main();
		File prepared = new File(ComUtils.getWallpaperPath(main));
		Bitmap wallpaper = BitmapFactory.decodeFile(prepared.getPath());
		assertEquals(800, wallpaper.getWidth());
		assertEquals(1280, wallpaper.getHeight());
		// Sampled at the centre pixel, (400, 640) of the 800×1280 image.
		Screens.assertNear(Screens.WALLPAPER_COLOR, wallpaper.getPixel(400, 640));
		Bitmap shown = ((BitmapDrawable) ((ImageView) main.findViewById(R.id.wallpaper)).getDrawable()).getBitmap();
		assertEquals(800, shown.getWidth());

		prepared.delete();
		SplashActivity again = Robolectric.setupActivity(SplashActivity.class);
		// Nothing may start by 700 ms, but the main screen must start by 800 ms, which pins the
		// splash delay to more than 700 and at most 800 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
		assertNull(shadowOf(again).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
		// The deleted file staying absent shows that the later launch skips preparation.
		assertFalse(prepared.exists());
	}
}
