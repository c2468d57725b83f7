/*
 * Abstract hooks for activity reporting, event tracking, rating and feedback; getInstance always
 * returns the shared DefaultAppActions, and openInMarket opens the app's market listing.
 */
package com.miberia.diywallpaper.actions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public abstract class AppActions {

	public abstract void reportActivityStart(Activity activity);
	
	public abstract void reportActivityStop(Activity activity);
	
	public abstract void trackEvent(
			final String category,
			final String action,
			final String label,
			final Long value);
	
	public abstract void rateApp(Activity activity);
	
	public abstract void sendFeedback(Context context);
	
	public static AppActions getInstance(Context context) {
		return DefaultAppActions.getOrCreate(context);
	}
	
	
	
	public static void openInMarket(Context context) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, 
					Uri.parse("market://details?id=com.miberia.diywallpaper"));
			// An exception, such as no app handling the market: URI, is swallowed and nothing is
			// opened.
			context.startActivity(intent);
	      } catch (Exception e) { 
	    }
	}
}
