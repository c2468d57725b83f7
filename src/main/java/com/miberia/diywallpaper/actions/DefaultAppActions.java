/*
 * Implements AppActions as one process-wide instance: the constructor keeps the result of
 * p.a(context) as the tracker for trackEvent, activity start and stop go through p.a(activity),
 * rating reuses openInMarket, and feedback starts a plain-text send intent only when a matching
 * activity is found.
 */
package com.miberia.diywallpaper.actions;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Build;

import com.google.a.a.a.au;
import com.google.a.a.a.bf;
import com.google.a.a.a.p;
import com.miberia.diywallpaper.R;
import com.miberia.diywallpaper.support.ComUtils;
import com.miberia.diywallpaper.support.StorageUtils;

import java.util.List;

public class DefaultAppActions extends AppActions {

	private static DefaultAppActions instance;
	private static final Object instanceLock = new Object();
	private bf tracker;
	
	
	private DefaultAppActions(Context context) {
		tracker = p.a(context);
	}
	
	public static DefaultAppActions getOrCreate(Context context) {
		// Creation happens lazily under instanceLock, so only the first caller's context reaches
		// the constructor and later contexts are ignored.
		synchronized (instanceLock) {
			if (instance == null) {
				instance = new DefaultAppActions(context);
			}
			return instance;
		}
	}
	
	@Override
	public void reportActivityStart(Activity activity) {
		p.a(activity).a(activity);
	}

	@Override
	public void reportActivityStop(Activity activity) {
		p.a(activity).b(activity);
	}

	@Override
	public void trackEvent(String category, String action, String label,
			Long value) {
		// Nothing is sent when the tracker is null, and any exception is printed and dropped so
		// callers never see a tracking failure.
		if (tracker != null) {
			try {
				tracker.a(au.a(category, action, label, value).a());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	

	@Override
	public void rateApp(Activity activity) {
		AppActions.openInMarket(activity);
	}
	
	
	@Override
	public void sendFeedback(Context context) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		String message = context.getString(R.string.feedback_message,
				Build.MODEL, Build.VERSION.RELEASE);
		String subject = context.getString(R.string.feedback_subject,
				StorageUtils.getAppVersionName(context));
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, message);
		intent.putExtra(Intent.EXTRA_EMAIL,	
			new String[] { "feedback@mail.example" });
		intent.setType("text/plain");

		// Only the Gmail app is targeted
		intent.setPackage("com.google.android.gm");
		
		List<ResolveInfo> targetActivities = ComUtils.queryActivities(
				context.getPackageManager(), intent);

		// When no activity matches the package-restricted intent, nothing is started.
		if ((targetActivities != null) && (targetActivities.size() > 0)) {
			// The first match is set as an explicit component so the intent opens that activity
			// directly.
			ActivityInfo activityInfo = targetActivities.get(0).activityInfo;
			ComponentName componentName = new ComponentName(
					activityInfo.applicationInfo.packageName, activityInfo.name);
			intent.setComponent(componentName);
			context.startActivity(intent);
		}
	}



}
