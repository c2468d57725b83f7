/*
 * Shares the exported wallpaper (getExternalWallpaperPath) with a subject and message through
 * ACTION_SEND intents aimed at specific apps. prepareShareIntent sets the stream, type and text.
 * shareToPackage then picks the target app's handler from the resolved activities, while the
 * timeline share names a fixed class directly. Errors are logged and swallowed. If the Facebook
 * app is missing, shareToFacebook opens a web page instead.
 */
package com.miberia.diywallpaper.support;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.miberia.diywallpaper.R;
import com.miberia.diywallpaper.actions.AppActions;

import java.io.File;
import java.util.List;

public class ShareUtils {
	
	public static void shareToFacebook(Context context, AppActions appActions, boolean isDiyp) {
		if(ComUtils.isPackageInstalled(context, "com.facebook.katana")) {
			try {
				// May be null when storage is unmounted; prepareShareIntent then shares text only.
				String filePath = ComUtils.getExternalWallpaperPath(context);
				shareToPackage(context, new Intent(Intent.ACTION_SEND), "com.facebook.katana", filePath);
			} catch(Exception e) {
				Log.e("ZTShareUtils", e.getMessage());
			}
		} else {
			try {
				Intent fbIntent = new Intent(Intent.ACTION_VIEW);
				fbIntent.setData(Uri.parse("https://www.facebook.com/examplepage"));
				fbIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// An ActivityNotFoundException, when nothing can view the page, is silently
				// ignored.
				context.startActivity(fbIntent);
			} catch (Exception ex) {
			}
		}
	}
	
	/**
	 * Targets the first share handler belonging to pkg explicitly. If pkg has none, activity stays
	 * null, the error is only logged and nothing starts. NEW_TASK lets any context start it.
	 */
	public static void shareToPackage(Context context, Intent shareIntent, String pkg, String filePath) {
		try {
			// Must run before the query, because the type set here decides which handlers resolve.
			prepareShareIntent(context, shareIntent, filePath);
			ActivityInfo activity = null;
			List<ResolveInfo> resInfo = context.getPackageManager().queryIntentActivities(shareIntent, 0);
			for (ResolveInfo resInfoItem : resInfo) {
				if (pkg.equals(resInfoItem.activityInfo.packageName)) {
					activity = resInfoItem.activityInfo;
					break;
				}
			}
			shareIntent.setComponent(new ComponentName(activity.applicationInfo.packageName, activity.name));
			shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(shareIntent);
		} catch (Exception ex) {
			Log.e("ZTShareUtils", ex.getMessage());
		}
	}

	public static void prepareShareIntent(Context context, Intent shareIntent, String filePath) {
		// The image is attached only when the file exists; otherwise the type is text/plain and
		// only the message is sent.
		if (!TextUtils.isEmpty(filePath)) {
			File shareFile = new File(filePath);
			if(shareFile.exists()) {
				shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(shareFile));
				shareIntent.setType("image/*");
			} else {
				shareIntent.setType("text/plain");
			}
		} else {
			shareIntent.setType("text/plain");
		}

		String shareSubject = context.getString(R.string.app_name);
		// The message is the title, a comma, then the content string formatted with one argument.
		String shareMsg = context.getString(R.string.share_message_title) + "," + context.getString(R.string.share_message_content, "http://goo.gl/example");
	
		shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareSubject);
		shareIntent.putExtra(Intent.EXTRA_TEXT, shareMsg);
	}

	public static void shareToWechatTimeline(Context context, AppActions appActions) {
		try {
			// Tracked before the launch, so the event is recorded even if sharing fails.
			appActions.trackEvent("APP_SOCIAL", "WECHAT", "FRIENDS", null);
			Intent timelineIntent = new Intent(Intent.ACTION_SEND);
			// An explicit class skips resolution, so if that app is absent startActivity throws
			// and the catch logs it.
			timelineIntent.setClassName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
			
			String filePath = ComUtils.getExternalWallpaperPath(context);
			prepareShareIntent(context, timelineIntent, filePath);
    		
			timelineIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(timelineIntent);
		} catch (Exception ex) {
			Log.e("ZTShareUtils", ex.getMessage());
		}
	}
	
	public static void shareToLine(Context context, AppActions appActions) {
		try {
			Intent lineIntent = new Intent(Intent.ACTION_SEND);
			String filePath = ComUtils.getExternalWallpaperPath(context);
			// Tracking happens before shareToPackage, so it is counted even when no handler in the
			// package is found.
			appActions.trackEvent("APP_SOCIAL", "LINE", "FRIENDS", null);
			shareToPackage(context, lineIntent, "jp.naver.line.android", filePath);
		} catch (Exception ex) {
			Log.e("ZTShareUtils", ex.getMessage());
		}
	}
}
