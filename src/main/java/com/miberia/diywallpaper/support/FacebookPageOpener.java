/*
 * Opens a fixed page from a background thread. It first tries an app-specific URI, and if no
 * activity resolves it, falls back to a web URI. If neither resolves, nothing happens.
 */
package com.miberia.diywallpaper.support;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.List;

class FacebookPageOpener implements Runnable {
	private final Context context;

	FacebookPageOpener(Context context) {
		this.context = context;
	}
	
	@Override
	public void run() {
		Intent fbIntent = new Intent(Intent.ACTION_VIEW);
		fbIntent.setData(Uri.parse("fb://page/000000000000000"));
		// MATCH_DEFAULT_ONLY keeps only activities that accept implicit launches, matching what
		// startActivity can resolve.
		List<ResolveInfo> appList = context.getPackageManager().queryIntentActivities(fbIntent, PackageManager.MATCH_DEFAULT_ONLY);  
		if(appList != null && appList.size() > 0) {
			context.startActivity(fbIntent);
		} else {
			fbIntent = new Intent(Intent.ACTION_VIEW);
			fbIntent.setData(Uri.parse("https://www.facebook.com/examplepage"));
			appList = context.getPackageManager().queryIntentActivities(fbIntent, PackageManager.MATCH_DEFAULT_ONLY);  
			if(appList != null && appList.size() > 0) {
				context.startActivity(fbIntent);
			}
		}
	}
}
