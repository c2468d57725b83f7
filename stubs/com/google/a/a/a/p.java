package com.google.a.a.a;

import android.content.Context;

/**
 * Stand-in for the analytics library's entry point, which can't be had here: it hands out the
 * one tracker of the process.
 */
public class p {

	private static bf tracker;

	public static synchronized bf a(Context context) {
		if (tracker == null) {
			tracker = new bf();
		}
		return tracker;
	}
}
