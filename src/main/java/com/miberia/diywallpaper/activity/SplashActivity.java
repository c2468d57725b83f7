/*
 * Launch screen that keeps the screen on, goes full screen, and writes the display metrics into
 * the static ScreenConfig fields that the preview and save code read later. On a first install it
 * starts a SplashWallpaperRunnable thread; otherwise it sends an empty message to the static
 * SplashHandler after 800 ms.
 */
package com.miberia.diywallpaper.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

import com.miberia.diywallpaper.R;
import com.miberia.diywallpaper.support.PreferencesHelper;
import com.miberia.diywallpaper.support.ScreenConfig;

public class SplashActivity extends Activity {
    private final int splashDelayMs = 800;
    private PreferencesHelper prefs;
    static SplashHandler splashHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_app_start);
        
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        ScreenConfig.density = dm.density;
        ScreenConfig.baseHeight = dm.heightPixels;
		ScreenConfig.baseWidth = dm.widthPixels;
		// Height over width, e.g. 1920 / 1080 ≈ 1.78; PreviewLayoutListener divides the preview
		// height by it to get the preview width.
		ScreenConfig.aspectRatio = ((float) dm.heightPixels) / dm.widthPixels;
		splashHandler = new SplashHandler(this);

        prefs = new PreferencesHelper(this);
        // The flag defaults to true, so a missing preference counts as a first install. It is
        // cleared right after the thread starts, without waiting for it, so later launches take
        // the delayed-message path.
        if (prefs.getBoolean("IS_FIRST_INSTALL", true)) {
        	startFirstInstallTask();
        	prefs.putBoolean("IS_FIRST_INSTALL", false);
        } else {
            splashHandler.sendEmptyMessageDelayed(0, splashDelayMs); 
		}
    }
    
    private void startFirstInstallTask(){
    	new Thread(new SplashWallpaperRunnable(this)).start();
    }
}
