package com.miberia.diywallpaper;

import android.app.Application;

import com.miberia.diywallpaper.support.CrashHandler;

/**
 * Holds the text sticker state that the text, pattern and edit-text screens share, and installs
 * the crash handler.
 */
public class DIYWApplication extends Application {

	public static String text = "";
	public static int textSize;
	public static int textColor;
	public static int textStyle;
	public static int textShadow;
	public static int placement;

	@Override
	public void onCreate() {
		super.onCreate();
		new CrashHandler().install();
	}
}
