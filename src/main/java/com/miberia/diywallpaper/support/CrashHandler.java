package com.miberia.diywallpaper.support;

import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

/**
 * Writes each uncaught exception to a crash_ file in the app's folder, keeps only the newest
 * few, then hands the exception on to the handler that was there before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static final int MAX_CRASH_FILES = 5;
	private Thread.UncaughtExceptionHandler previousHandler;

	public void install() {
		previousHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		String dirPath = StorageUtils.getExternalAppDir();
		if (!TextUtils.isEmpty(dirPath)) {
			String name = "crash_" + new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date()) + ".txt";
			PrintWriter writer = null;
			try {
				writer = new PrintWriter(new FileWriter(new File(dirPath, name)));
				ex.printStackTrace(writer);
			} catch (Exception e) {
				Log.e("CrashHandler", "" + e.getMessage());
			} finally {
				if (writer != null) {
					writer.close();
				}
			}
			deleteOldCrashFiles(new File(dirPath));
		}
		if (previousHandler != null) {
			previousHandler.uncaughtException(thread, ex);
		}
	}

	private void deleteOldCrashFiles(File dir) {
		String[] names = dir.list(new CrashFileFilter(this));
		if (names == null) {
			return;
		}
		// The names hold their timestamps, so the reverse string order is newest first.
		Arrays.sort(names, new ReverseStringComparator(this));
		for (int i = MAX_CRASH_FILES; i < names.length; i++) {
			new File(dir, names[i]).delete();
		}
	}
}
