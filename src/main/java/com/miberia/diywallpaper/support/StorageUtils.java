/*
 * Static helpers for locale, external storage state, the app directory on external storage and the
 * installed version name.
 */
package com.miberia.diywallpaper.support;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Environment;

import java.io.File;
import java.util.Locale;

public class StorageUtils {

	public static boolean isEnglishLocale() {
		// Checks only the language code, so en_US and en_GB both count as English.
		return "en".equalsIgnoreCase(Locale.getDefault().getLanguage());
	}
	
	public static boolean isExternalStorageMounted() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	/**
	 * Returns "" when storage is not mounted or mkdirs throws, otherwise the storage root plus
	 * appDirPath, e.g. root + "/DIYW/".
	 */
	public static String getExternalAppDir() {
		String pathString = "";
		if (isExternalStorageMounted()) {
			File externalDir = Environment.getExternalStorageDirectory();
			pathString = externalDir.getAbsolutePath() + AppConstants.appDirPath;
			try {
				File newdir = new File(pathString + "/");
				newdir.mkdirs();
			} catch (Exception e) {
				pathString = "";
			}
		}
		return pathString;
	}
	
	
	public static String getAppVersionName(Context context) {
        String versionName = null;
        if (context != null) {
            // The package name comes from the context itself; a null context or a failed lookup
            // leaves the result null.
            ComponentName appComponent = new ComponentName(context,
            		context.getClass());
            try {
                PackageInfo pi = context.getPackageManager().getPackageInfo(
                        appComponent.getPackageName(), 0);

                versionName = pi.versionName;
            } catch (Exception exc) {
            }
        }
        return versionName;
    }
}
