/*
 * Displays the current wallpaper and routes it through the other screens. A gallery pick (request
 * 16) or camera shot (request 17) goes to the crop screen first, and every editor, crop and
 * history screen answers under request 18 with a raw path, an optional rendered path, a folder and
 * a history id. Those answers replace the four state fields, the rendered image is shown, and any
 * history row is updated. Each editor starts from rawWallpaper, so stickers and filters are always
 * redrawn over the unedited image. Before an editor opens, a history deleted in the history screen
 * is forgotten.
 */
package com.miberia.diywallpaper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.miberia.diywallpaper.actions.AppActions;
import com.miberia.diywallpaper.activity.CropWallpaperActivity;
import com.miberia.diywallpaper.activity.FilterWallpaperActivity;
import com.miberia.diywallpaper.activity.HistoryWallpaperActivity;
import com.miberia.diywallpaper.activity.PatternWallpaperActivity;
import com.miberia.diywallpaper.activity.ShareWallpaperActivity;
import com.miberia.diywallpaper.activity.TextWallpaperActivity;
import com.miberia.diywallpaper.bitmap.BitmapCache;
import com.miberia.diywallpaper.database.HistoryDao;
import com.miberia.diywallpaper.database.HistoryItem;
import com.miberia.diywallpaper.support.ComUtils;
import com.miberia.diywallpaper.support.ScreenConfig;

import java.io.File;
import java.util.ArrayList;

/**
 * Shows the current wallpaper and starts every other screen. It keeps the wallpaper state that
 * the screens hand back: the raw image, the rendered one, the folder and the history id.
 */
public class MainActivity extends Activity implements View.OnClickListener {
	/**
	 * The image before stickers or filters. Editors receive it and render over it.
	 */
	private String rawWallpaper;
	/**
	 * The rendered image that is shown and shared. It equals rawWallpaper until a screen returns
	 * EXTRA_WALLPAPER_KEY.
	 */
	private String wallpaper;
	private String folder;
	/**
	 * Id of the history row that holds the current wallpaper, or 0 when there is none. Editors
	 * take 0 to mean that saving must create a new history.
	 */
	private long historyId;
	/**
	 * Kept from starting the camera until its result arrives, because the camera writes to this
	 * file rather than returning the image.
	 */
	private String cameraImagePath;
	private ImageView wallpaperView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		wallpaperView = (ImageView) findViewById(R.id.wallpaper);
		rawWallpaper = ComUtils.getWallpaperPath(this);
		// Both start at the same path, so an editor opened before any edit renders over the
		// current wallpaper.
		wallpaper = rawWallpaper;
		showWallpaper();
	}

	@Override
	protected void onStart() {
		super.onStart();
		AppActions.getInstance(this).reportActivityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		AppActions.getInstance(this).reportActivityStop(this);
	}

	private void showWallpaper() {
		BitmapCache.getInstance(this).displayImage(wallpaper, wallpaperView, ScreenConfig.baseWidth, ScreenConfig.baseHeight);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.gallery:
				ComUtils.pickImage(this);
				break;
			case R.id.camera:
				cameraImagePath = ComUtils.createTempImagePath();
				Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// EXTRA_OUTPUT makes the camera write the full image to cameraImagePath. The
				// result intent then carries no data, which is why the camera branch of
				// onActivityResult never reads it.
				camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cameraImagePath)));
				startActivityForResult(camera, 17);
				break;
			case R.id.text:
				startEditor(TextWallpaperActivity.class);
				break;
			case R.id.pattern:
				startEditor(PatternWallpaperActivity.class);
				break;
			case R.id.filter:
				startEditor(FilterWallpaperActivity.class);
				break;
			case R.id.history:
				startActivityForResult(new Intent(this, HistoryWallpaperActivity.class), 18);
				break;
			case R.id.share:
				// The wallpaper is copied to external storage before the share screen starts.
				ComUtils.copyFile(wallpaper, ComUtils.getExternalWallpaperPath(this));
				startActivity(new Intent(this, ShareWallpaperActivity.class));
				break;
		}
	}

	/**
	 * Every editor is started under request 18, so its result takes the general path in
	 * onActivityResult.
	 */
	private void startEditor(Class editor) {
		forgetDeletedHistory();
		Intent intent = new Intent(this, editor);
		intent.putExtra("EXTRA_RAW_WALLPAPER_KEY", rawWallpaper);
		intent.putExtra("EXTRA_FOLDER_KEY", folder);
		intent.putExtra("EXTRA_HISTORY_ID", historyId);
		startActivityForResult(intent, 18);
	}

	/**
	 * A history deleted in the history screen is forgotten, and the next save starts a new one.
	 * The history screen deletes when it closes, after this screen has its result, so the check
	 * runs as an editor starts.
	 */
	private void forgetDeletedHistory() {
		ArrayList<HistoryItem> histories = new ArrayList<HistoryItem>();
		HistoryDao.getInstance(this).queryHistory(histories);
		for (HistoryItem item : histories) {
			// The history still exists, so folder and historyId are kept.
			if (item.id == historyId) {
				return;
			}
		}
		folder = null;
		historyId = 0;
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		switch (item.getItemId()) {
			case R.id.rate:
				AppActions.getInstance(this).rateApp(this);
				break;
			case R.id.feedback:
				AppActions.getInstance(this).sendFeedback(this);
				break;
			case R.id.page:
				ComUtils.openFacebook(this);
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled screen leaves all the wallpaper state unchanged.
		if (resultCode != RESULT_OK) {
			return;
		}
		// A picked or taken image is cropped to the screen first.
		if (requestCode == 16 || requestCode == 17) {
			Intent crop = new Intent(this, CropWallpaperActivity.class);
			// A gallery pick passes its content URI and a file path resolved from it. A camera
			// shot passes only the file it wrote.
			if (requestCode == 16) {
				crop.putExtra("EXTRA_IMAGE_SOURCE", "EXTRA_IMAGE_FROM_GALLERY");
				crop.putExtra("EXTRA_IMAGE_URI", data.getData());
				crop.putExtra("EXTRA_IMAGE_PATH", ComUtils.getFilePath(getContentResolver(), data.getData()));
			} else {
				crop.putExtra("EXTRA_IMAGE_SOURCE", "EXTRA_IMAGE_FROM_CAMERA");
				crop.putExtra("EXTRA_IMAGE_PATH", cameraImagePath);
				crop.putExtra("EXTRA_CAMERA_IMAGE_PATH", cameraImagePath);
			}
			// The crop screen answers under 18, so its saved raw wallpaper comes back through the
			// code below.
			startActivityForResult(crop, 18);
			return;
		}
		rawWallpaper = data.getStringExtra("EXTRA_RAW_WALLPAPER_KEY");
		// When a screen returns only a raw path, that path is also the one shown.
		wallpaper = data.hasExtra("EXTRA_WALLPAPER_KEY") ? data.getStringExtra("EXTRA_WALLPAPER_KEY") : rawWallpaper;
		folder = data.getStringExtra("EXTRA_FOLDER_KEY");
		// A missing id reads as 0, and that skips the history update below.
		historyId = data.getLongExtra("EXTRA_HISTORY_ID", 0L);
		showWallpaper();
		// The history row is pointed at the paths just returned and marked valid, so the history
		// grid shows the latest render of this folder.
		if (historyId != 0) {
			HistoryItem item = new HistoryItem();
			item.id = historyId;
			item.valid = 1;
			item.wallpaperPath = wallpaper;
			item.rawWallpaperPath = rawWallpaper;
			HistoryDao dao = HistoryDao.getInstance(this);
			dao.updateHistory(dao.toValuesWithId(item));
		}
	}
}
