package com.miberia.diywallpaper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.miberia.diywallpaper.actions.DefaultAppActions;
import com.miberia.diywallpaper.activity.SplashActivity;
import com.miberia.diywallpaper.bitmap.BitmapCache;
import com.miberia.diywallpaper.database.HistoryDao;
import com.miberia.diywallpaper.database.HistoryItem;
import com.miberia.diywallpaper.database.PatternDao;
import com.miberia.diywallpaper.database.TextDao;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

/**
 * Test helper: a phone with storage, fresh singletons for each test's new application, waiting
 * for the app's threads and handlers, and screenshots.
 */
public class Screens {

	/** The colour of the placeholder default wallpaper. */
	public static final int WALLPAPER_COLOR = 0xFF3C78C8;

	public static void phone() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		for (Class<?> type : new Class<?>[] { HistoryDao.class, PatternDao.class, TextDao.class, BitmapCache.class, DefaultAppActions.class }) {
			java.lang.reflect.Field field = type.getDeclaredField("instance");
			field.setAccessible(true);
			field.set(null, null);
		}
	}

	/** Launches the app as the launcher does and follows the splash into the main screen. */
	public static MainActivity main() throws Exception {
		phone();
		SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
		return Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
	}

	/** Opens the screen that the activity started for a result, as the system would. */
	public static <T extends Activity> T open(Activity from, Class<T> type) {
		T screen = Robolectric.buildActivity(type, shadowOf(from).peekNextStartedActivityForResult().intent).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		return screen;
	}

	/** Hands the finished screen's result back to the activity that started it. */
	public static void back(Activity from, Activity screen) {
		if (!screen.isFinishing()) {
			throw new AssertionError(screen + " has not finished");
		}
		shadowOf(from).receiveResult(shadowOf(from).getNextStartedActivityForResult().intent,
				shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
	}

	/** Runs the main looper, 100 ms of its clock at a time, until the condition holds. */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; !condition.getAsBoolean(); i++) {
			if (i == 600) {
				throw new AssertionError("timed out");
			}
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}

	/** Installs an app whose activity handles the intent. */
	public static void install(Activity activity, Intent intent, String pkg) {
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = pkg;
		info.activityInfo.name = pkg + ".Main";
		info.activityInfo.applicationInfo = new android.content.pm.ApplicationInfo();
		info.activityInfo.applicationInfo.packageName = pkg;
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(intent, info);
	}

	/** The one history that the history screen lists. */
	public static HistoryItem onlyHistory(Activity main) {
		ArrayList<HistoryItem> histories = new ArrayList<HistoryItem>();
		HistoryDao.getInstance(main).queryHistory(histories);
		assertEquals(1, histories.size());
		return histories.get(0);
	}

	/** Colours equal but for JPEG's small changes. */
	public static void assertNear(int expected, int actual) {
		for (int shift = 0; shift < 24; shift += 8) {
			if (Math.abs((expected >> shift & 0xFF) - (actual >> shift & 0xFF)) > 8) {
				throw new AssertionError(Integer.toHexString(expected) + " != " + Integer.toHexString(actual));
			}
		}
	}

	public static File shot(Activity activity, String name) throws Exception {
		View decor = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File file = new File("target/screens/" + name + ".png");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}
}
