/*
 * Feeds seven uncaught exceptions to the installed CrashHandler. The external app directory must
 * then keep only the five newest crash files beside an unrelated wallpaper.jpg, and each file
 * holds its exception's message.
 */
package com.miberia.diywallpaper.support;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import com.miberia.diywallpaper.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

	@Test
	public void crashesAreWrittenAndOnlyTheNewestFiveKept() throws Exception {
		Screens.phone();
		CrashHandler handler = (CrashHandler) Thread.getDefaultUncaughtExceptionHandler();
		// Earlier tests' applications installed handlers before this one; a process has one.
		Field previous = CrashHandler.class.getDeclaredField("previousHandler");
		previous.setAccessible(true);
		previous.set(handler, null);
		File dir = new File(StorageUtils.getExternalAppDir());
		new File(dir, "wallpaper.jpg").createNewFile();

		String[] names = new String[7];
		for (int i = 0; i < names.length; i++) {
			handler.uncaughtException(Thread.currentThread(), new IllegalStateException("crash " + i));
			String[] now = dir.list();
			Arrays.sort(now);
			// Crash file names sort before wallpaper.jpg, so the second-to-last sorted entry is
			// the crash just written.
			names[i] = now[now.length - 2];
			// The pause keeps consecutive crashes apart in time, so each one gets a later name.
			Thread.sleep(5);
		}
		String[] left = dir.list();
		Arrays.sort(left);
		// Crashes 0 and 1 are pruned, while wallpaper.jpg, which is not a crash file, is kept.
		assertArrayEquals(new String[] { names[2], names[3], names[4], names[5], names[6], "wallpaper.jpg" }, left);
		assertTrue(new String(Files.readAllBytes(new File(dir, names[6]).toPath())).contains("crash 6"));
	}
}
