package com.google.a.a.a;

import android.app.Activity;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the analytics library's tracker: it sends nothing anywhere and writes each screen
 * report and event to the log instead.
 */
public class bf {

	public void a(Activity activity) {
		Log.i("Analytics", "start " + activity.getClass().getSimpleName());
	}

	public void b(Activity activity) {
		Log.i("Analytics", "stop " + activity.getClass().getSimpleName());
	}

	public void a(Map<String, String> event) {
		Log.i("Analytics", "event " + event);
	}
}
