package com.miberia.diywallpaper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as a phone would: the launcher opens the splash, which prepares the wallpaper
 * and opens the main screen. Writes a screenshot of it. Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		MainActivity main = Screens.main();
		System.out.println("Main screen: " + Screens.shot(main, "main").getAbsolutePath());
	}
}
