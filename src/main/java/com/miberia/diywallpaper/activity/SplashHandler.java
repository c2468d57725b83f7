/*
 * Main-thread handler for the splash screen: message 0 opens MainActivity with CLEAR_TOP and
 * finishes the splash activity, and other codes are ignored.
 */
package com.miberia.diywallpaper.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.miberia.diywallpaper.MainActivity;

import java.lang.ref.WeakReference;

class SplashHandler extends Handler {

	/**
	 * Held weakly so a pending message does not keep a finished activity alive; a cleared
	 * reference makes handleMessage return at once.
	 */
	private final WeakReference<Activity> mActivity;

	public SplashHandler(Activity activity) {
		mActivity = new WeakReference<Activity>(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		if (mActivity.get() == null)
			return;
		switch (msg.what) {
		case 0:
			Intent intent = new Intent(mActivity.get(), MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			mActivity.get().startActivity(intent);
			mActivity.get().finish();
			break;
		default:
			break;
		}
	}
}
