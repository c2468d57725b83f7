/*
 * Reads and writes booleans in one named SharedPreferences file opened in multi-process mode.
 */
package com.miberia.diywallpaper.support;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesHelper {

	private final SharedPreferences prefs;


	public PreferencesHelper(Context context) {
		prefs = context.getSharedPreferences("com.miberia.diywallpaper_preferences", Context.MODE_MULTI_PROCESS);
	}


	public boolean getBoolean(String key, boolean def) {
		return prefs.getBoolean(key, def);
	}


	public void putBoolean(String key, boolean value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(key, value);
		// commit writes synchronously, so the value is stored before putBoolean returns.
		editor.commit();
	}

}
