/*
 * Previews the raw wallpaper under ten filter choices and renders the chosen one with the stored
 * stickers. A layout listener waits for the preview's size, then FilterLayoutDelayRunnable calls
 * loadFilterStyles. That method starts a thread that builds the thumbnails and rebuilds this
 * history's stickers as views. Save shows a progress dialog and runs FilterRenderRunnable on
 * another thread. The stickers list, thumbnails, scaleRatio and preview size are fields that these
 * helper classes read.
 */
package com.miberia.diywallpaper.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import com.miberia.diywallpaper.R;
import com.miberia.diywallpaper.bitmap.BitmapCache;
import com.miberia.diywallpaper.database.PatternDao;
import com.miberia.diywallpaper.database.PatternItem;
import com.miberia.diywallpaper.support.ComUtils;
import com.miberia.diywallpaper.ztui.StickerView;

import java.util.ArrayList;

/**
 * Applies one of ten colour filters to the raw wallpaper. The stored stickers are shown, not
 * edited, and drawn again over the filtered image on save.
 */
public class FilterWallpaperActivity extends Activity {
	/**
	 * Rows of a colour matrix for filters 1 to 9: red, green and blue each take r, g, b factors
	 * and an offset.
	 */
	private static final float[][] FILTERS = {
		{ .299f, .587f, .114f, 0, .299f, .587f, .114f, 0, .299f, .587f, .114f, 0 },
		{ .393f, .769f, .189f, 0, .349f, .686f, .168f, 0, .272f, .534f, .131f, 0 },
		{ -1, 0, 0, 255, 0, -1, 0, 255, 0, 0, -1, 255 },
		{ 1.2f, 0, 0, 0, 0, 1, 0, 0, 0, 0, .8f, 0 },
		{ .8f, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1.2f, 0 },
		{ 1, 0, 0, 40, 0, 1, 0, 40, 0, 0, 1, 40 },
		{ 1.5f, 0, 0, -64, 0, 1.5f, 0, -64, 0, 0, 1.5f, -64 },
		{ 0, 0, 1, 0, 0, 1, 0, 0, 1, 0, 0, 0 },
		{ .6f, .3f, .1f, 0, .2f, .6f, .1f, 0, .1f, .2f, .5f, 0 },
	};

	/**
	 * The raw wallpaper, filtered anew on each save rather than stacking filters.
	 */
	String wallpaperPath;
	int filterIndex;
	String folder;
	long historyId;
	ImageView previewImage;
	/**
	 * Set by the layout listener, and not valid until loadFilterStyles is called.
	 */
	int previewWidth, previewHeight;
	float scaleRatio;
	ArrayList<StickerView> stickers = new ArrayList<StickerView>();
	Handler handler = new Handler();
	ProgressDialog progressDialog;
	BitmapCache imageLoader;
	ArrayList<Bitmap> filterThumbnails = new ArrayList<Bitmap>();
	int styleType;
	LayoutInflater inflater;
	FilterStyleAdapter filterAdapter;
	private FrameLayout stickerContainer;
	private GridView filterGrid;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_text_background);
		getActionBar().setDisplayHomeAsUpEnabled(true);

		imageLoader = BitmapCache.getInstance(this);
		inflater = LayoutInflater.from(this);
		progressDialog = new ProgressDialog(this);
		Intent intent = getIntent();
		wallpaperPath = intent.getStringExtra("EXTRA_RAW_WALLPAPER_KEY");
		folder = intent.getStringExtra("EXTRA_FOLDER_KEY");
		historyId = intent.getLongExtra("EXTRA_HISTORY_ID", 0L);

		stickerContainer = (FrameLayout) findViewById(R.id.diyw_root);
		// The text switch shares this layout with the other editors and has no use here.
		findViewById(R.id.switch_text).setVisibility(View.GONE);
		filterGrid = (GridView) findViewById(R.id.text_grid);
		// Ten columns hold the unfiltered choice plus the nine rows of FILTERS in one horizontal
		// row. Its width is set to ten thumbnails.
		filterGrid.setNumColumns(10);
		ViewGroup.LayoutParams params = filterGrid.getLayoutParams();
		params.width = 10 * getResources().getDimensionPixelSize(R.dimen.decorate_size);
		filterGrid.setLayoutParams(params);
		filterAdapter = new FilterStyleAdapter(this);
		filterGrid.setAdapter(filterAdapter);
		previewImage = (ImageView) findViewById(R.id.diy_wallpaer);
		previewImage.getViewTreeObserver().addOnGlobalLayoutListener(new FilterLayoutListener(this));
		// The result stays cancelled unless a save replaces it.
		setResult(RESULT_CANCELED);
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		getMenuInflater().inflate(R.menu.editor, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				break;
			case R.id.save:
				progressDialog.show();
				new Thread(new FilterRenderRunnable(this)).start();
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Filters the bitmap in place, so it must be mutable. Index 0 leaves it as it is.
	 */
	final void applyFilter(Bitmap bitmap, int index) {
		if (index == 0) {
			return;
		}
		// Index n uses row n - 1, because index 0 has no row.
		float[] m = FILTERS[index - 1];
		int width = bitmap.getWidth(), height = bitmap.getHeight();
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		for (int i = 0; i < pixels.length; i++) {
			// Alpha is kept as it is. Because << binds tighter than |, each clamped channel lands
			// in its own byte. For example, inversion (index 3) turns red 200 into -200 + 255 =
			// 55. Index 7 turns red 250 into 1.5 × 250 - 64 = 311, which is clamped to 255.
			int r = (pixels[i] >> 16) & 0xFF, g = (pixels[i] >> 8) & 0xFF, b = pixels[i] & 0xFF;
			pixels[i] = (pixels[i] & 0xFF000000)
					| channel(m[0] * r + m[1] * g + m[2] * b + m[3]) << 16
					| channel(m[4] * r + m[5] * g + m[6] * b + m[7]) << 8
					| channel(m[8] * r + m[9] * g + m[10] * b + m[11]);
		}
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
	}

	private static int channel(float value) {
		// The cast truncates toward zero, and the clamp keeps the result in 0 to 255, so an
		// overflow never spills into a neighbouring channel.
		return Math.max(0, Math.min(255, (int) value));
	}

	/**
	 * Called by FilterLayoutDelayRunnable after layout, so scaleRatio and the preview size are set.
	 */
	final void loadFilterStyles() {
		new Thread(new FilterStyleLoader(this, getResources().getDimensionPixelSize(R.dimen.decorate_size))).start();
		if (historyId != 0) {
			ArrayList<PatternItem> items = new ArrayList<PatternItem>();
			PatternDao.getInstance(this).queryPatterns(historyId, items);
			for (PatternItem item : items) {
				StickerView sticker = new StickerView(this);
				// Type 1 is a text sticker, re-rendered from its stored fields. Other stickers are
				// decoded from their stored PNG bytes.
				if (item.type == 1) {
					// The stored textColor is the typeface and textStyle the gravity, as the editors keep them.
					sticker.setStyledBitmap(ComUtils.renderTextBitmap(this, item.text, item.textSize, item.textStyle,
							item.textColor, item.textShadow), 1, item.text, item.textSize, item.textColor, item.textStyle,
							item.textShadow, item.centerX, item.centerY, item.rotation, (float) item.scale / 1000);
				} else {
					// Scale is stored in thousandths, so a stored 1250 gives 1.25.
					sticker.setBitmap(ComUtils.decodeByteArray(item.image, null), item.centerX, item.centerY,
							item.rotation, (float) item.scale / 1000);
				}
				stickerContainer.addView(sticker);
				stickers.add(sticker);
			}
		}
	}
}
