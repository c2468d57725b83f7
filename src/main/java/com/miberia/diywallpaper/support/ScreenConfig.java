/*
 * Static, writable screen defaults; aspectRatio is fixed at class load as 1280 / 800 = 1.6.
 */
package com.miberia.diywallpaper.support;

public class ScreenConfig {

	public static float density = 2.0f;
	public static int baseWidth = 800;
	public static int baseHeight = 1280;
	public static float aspectRatio = (float) baseHeight / (float) baseWidth;
}
