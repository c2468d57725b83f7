/*
 * Shows a title-less share screen. Each share button calls the matching ShareUtils method with the
 * AppActions tracker made in onCreate, then logs an APP_SOCIAL event. Every click, the close
 * button included, ends the activity.
 */
package com.miberia.diywallpaper.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.miberia.diywallpaper.R;
import com.miberia.diywallpaper.actions.AppActions;
import com.miberia.diywallpaper.support.ComUtils;
import com.miberia.diywallpaper.support.ShareUtils;

public class ShareWallpaperActivity extends Activity implements View.OnClickListener {
    private AppActions tracker;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_share_wallpaper);
        tracker = AppActions.getInstance(this.getApplicationContext());

        findViewById(R.id.btn_close).setOnClickListener(this);
        findViewById(R.id.share_facebook).setOnClickListener(this);

        // Two of the buttons get a listener and become visible only when their app's package is
        // installed; otherwise they keep the layout's own visibility and have no listener from
        // this class.
        if (ComUtils.isPackageInstalled(this, "jp.naver.line.android")) {
            findViewById(R.id.share_line).setOnClickListener(this);
            findViewById(R.id.share_line).setVisibility(View.VISIBLE);
        }

        if (ComUtils.isPackageInstalled(this, "com.tencent.mm")) {
            findViewById(R.id.share_weixin).setVisibility(View.VISIBLE);
            findViewById(R.id.share_weixin).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_line:
                ShareUtils.shareToLine(this, tracker);
                tracker.trackEvent("APP_SOCIAL", "LINE", "FRIENDS", null);
                break;
            case R.id.share_facebook:
                ShareUtils.shareToFacebook(this, tracker, false);
                tracker.trackEvent("APP_SOCIAL", "FACEBOOK", "FSHARE", null);
                break;
            case R.id.share_weixin:
                ShareUtils.shareToWechatTimeline(this, tracker);
                tracker.trackEvent("APP_SOCIAL", "WECHAT", "FRIENDS", null);
                break;
        }
        // Runs for every click, so close just finishes, and a share finishes as soon as its
        // ShareUtils call returns.
        finish();
    }
}
