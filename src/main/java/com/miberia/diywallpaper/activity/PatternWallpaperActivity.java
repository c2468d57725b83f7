/*
 * Edits cartoon and hand-paint stickers over the raw wallpaper in a preview scaled down from
 * screen size. After layout, PatternLayoutDelayRunnable calls loadPatternStyles, which fills the
 * thumbnail grid and rebuilds this history's stickers. A stored text sticker also loads the shared
 * text state in DIYWApplication, and becomes mainSticker, which a returning text edit (request 22)
 * re-renders. Sticker views call back into deleteSticker and selectSticker. Save maps each sticker
 * from preview coordinates to screen pixels, draws it over the raw image and replaces the stored
 * stickers of the history. It creates a new history first when there is no folder.
 */
package com.miberia.diywallpaper.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.miberia.diywallpaper.DIYWApplication;
import com.miberia.diywallpaper.R;
import com.miberia.diywallpaper.bitmap.BitmapCache;
import com.miberia.diywallpaper.database.HistoryDao;
import com.miberia.diywallpaper.database.HistoryItem;
import com.miberia.diywallpaper.database.PatternDao;
import com.miberia.diywallpaper.database.PatternItem;
import com.miberia.diywallpaper.support.ComUtils;
import com.miberia.diywallpaper.support.ScreenConfig;
import com.miberia.diywallpaper.ztui.StickerView;

import java.util.ArrayList;

/**
 * Editor that lays cartoon and hand-paint stickers over the wallpaper, in the manner of
 * TextWallpaperActivity, whose layout it shares. The stored text sticker comes back too.
 */
public class PatternWallpaperActivity extends Activity implements View.OnClickListener {
	ImageView previewImage;
	/**
	 * thumbnailSize is the width of one grid cell, used to size the one-row grid.
	 */
	int previewWidth, previewHeight, thumbnailSize;
	float scaleRatio;
	BitmapCache imageLoader;
	String wallpaperPath;
	private String folder;
	private long historyId;
	Handler handler = new Handler();
	LayoutInflater inflater;
	/**
	 * 0 shows cartoons and 1 hand-paint, as chosen in the popup.
	 */
	int patternType;
	FrameLayout stickerContainer;
	ArrayList<StickerView> stickers = new ArrayList<StickerView>();
	/**
	 * The text sticker loaded from the history, and the one a text edit re-renders.
	 */
	private StickerView mainSticker;
	private GridView patternGrid;
	private PatternAdapter patternAdapter;
	private PatternDao patternDao;
	private PopupWindow popup;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_text_background);
		getActionBar().setDisplayHomeAsUpEnabled(true);

		imageLoader = BitmapCache.getInstance(this);
		thumbnailSize = getResources().getDimensionPixelSize(R.dimen.decorate_size);
		patternDao = PatternDao.getInstance(this);
		Intent intent = getIntent();
		wallpaperPath = intent.getStringExtra("EXTRA_RAW_WALLPAPER_KEY");
		folder = intent.getStringExtra("EXTRA_FOLDER_KEY");
		historyId = intent.getLongExtra("EXTRA_HISTORY_ID", 0L);

		inflater = LayoutInflater.from(this);
		stickerContainer = (FrameLayout) findViewById(R.id.diyw_root);
		ImageView switchView = (ImageView) findViewById(R.id.switch_text);
		switchView.setImageResource(R.drawable.cartoon_0);
		switchView.setOnClickListener(this);
		patternGrid = (GridView) findViewById(R.id.text_grid);
		patternAdapter = new PatternAdapter(this);
		previewImage = (ImageView) findViewById(R.id.diy_wallpaer);
		previewImage.getViewTreeObserver().addOnGlobalLayoutListener(new PatternLayoutListener(this));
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
				saveWallpaper();
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Called by PatternLayoutDelayRunnable after layout, so scaleRatio and the preview size are set.
	 */
	final void loadPatternStyles() {
		patternGrid.setAdapter(patternAdapter);
		// The grid opens on cartoons.
		showPatterns(0);
		if (historyId != 0) {
			ArrayList<PatternItem> items = new ArrayList<PatternItem>();
			patternDao.queryPatterns(historyId, items);
			for (PatternItem item : items) {
				StickerView sticker = new StickerView(this);
				if (item.type == 1) {
					// The shared text state takes the stored sticker, so the text editor opens
					// with it and renderText draws it.
					DIYWApplication.text = item.text;
					DIYWApplication.textSize = item.textSize;
					// As in the text editor, the sticker's textColor holds the typeface and its textStyle
					// the value that renderTextBitmap takes as gravity.
					DIYWApplication.textColor = item.textStyle;
					DIYWApplication.textStyle = item.textColor;
					DIYWApplication.textShadow = item.textShadow;
					sticker.setStyledPatternBitmap(renderText(), 1, item.text, item.textSize, item.textColor, item.textStyle,
							item.textShadow, item.centerX, item.centerY, item.rotation, (float) item.scale / 1000, this);
					mainSticker = sticker;
				} else {
					sticker.setPatternBitmap(ComUtils.decodeByteArray(item.image, null), item.centerX, item.centerY,
							item.rotation, (float) item.scale / 1000, this);
				}
				stickerContainer.addView(sticker);
				stickers.add(sticker);
			}
		}
	}

	private void showPatterns(int type) {
		patternType = type;
		// One column per pattern keeps every thumbnail in a single row that is thumbnailSize wide
		// per item.
		patternGrid.setNumColumns(patternAdapter.getCount());
		ViewGroup.LayoutParams params = patternGrid.getLayoutParams();
		params.width = patternAdapter.getCount() * thumbnailSize;
		patternGrid.setLayoutParams(params);
		patternAdapter.notifyDataSetChanged();
	}

	private Bitmap renderText() {
		return ComUtils.renderTextBitmap(this, DIYWApplication.text, DIYWApplication.textSize,
				DIYWApplication.textColor, DIYWApplication.textStyle, DIYWApplication.textShadow);
	}

	public void deleteSticker(StickerView sticker) {
		stickerContainer.removeView(sticker);
		stickers.remove(sticker);
	}

	/**
	 * Only the given sticker stays selected.
	 */
	public void selectSticker(StickerView sticker) {
		// Only the other stickers are cleared and redrawn. The given sticker's own flag is not
		// changed here.
		for (StickerView temp : stickers) {
			if (temp != sticker) {
				temp.selected = false;
				temp.invalidate();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.switch_text:
				View popupView = inflater.inflate(R.layout.view_pattern_popup, null);
				popupView.findViewById(R.id.cartoon_layout).setOnClickListener(this);
				popupView.findViewById(R.id.hpaint_layout).setOnClickListener(this);
				// The last popup is kept in the field so a choice made in it can dismiss it. A
				// choice can only arrive after the popup has been built.
				popup = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
				popup.setAnimationStyle(R.style.pattern_show);
				popup.setOutsideTouchable(true);
				// The popup is placed 20 pixels from the left and 50 dp above the bottom.
				popup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.LEFT, 20, (int) (50 * ScreenConfig.density));
				break;
			case R.id.cartoon_layout:
			case R.id.hpaint_layout:
				popup.dismiss();
				showPatterns(v.getId() == R.id.cartoon_layout ? 0 : 1);
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// An edited text is re-rendered around the sticker's current centre, rotation and scale.
		if (requestCode == 22 && resultCode == RESULT_OK && !TextUtils.isEmpty(DIYWApplication.text)) {
			try {
				// The current centre uses the same formula that saveWallpaper stores, so the new
				// text stays centred where the old one was. If no text sticker was loaded,
				// mainSticker is null, and the exception is logged rather than thrown.
				int baseX = mainSticker.left + mainSticker.iconHalfWidth + mainSticker.contentWidth / 2;
				int baseY = mainSticker.top + mainSticker.iconHalfHeight + mainSticker.contentHeight / 2;
				mainSticker.setStyledPatternBitmap(renderText(), 1, DIYWApplication.text, DIYWApplication.textSize,
						DIYWApplication.textStyle, DIYWApplication.textColor, DIYWApplication.textShadow,
						baseX, baseY, (int) mainSticker.rotation, mainSticker.scale, this);
			} catch (Exception e) {
				Log.e("PatternWallpaperActivity", "" + e.getMessage());
			}
		}
	}

	/**
	 * Renders the raw wallpaper and every sticker at screen size, and replaces the stored stickers
	 * of this history with the ones on screen.
	 */
	private void saveWallpaper() {
		Bitmap wallpaper = Bitmap.createBitmap(ScreenConfig.baseWidth, ScreenConfig.baseHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(wallpaper);
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
		// The raw wallpaper is a ".jpg" or ".png" path, or else a drawable resource id as text,
		// the same rule BitmapCache follows.
		canvas.drawBitmap(wallpaperPath.contains(".jpg") || wallpaperPath.contains(".png")
				? BitmapFactory.decodeFile(wallpaperPath)
				: BitmapFactory.decodeResource(getResources(), Integer.valueOf(wallpaperPath)), 0, 0, null);

		// With no folder, this is the first save of the wallpaper, so a history row is created and
		// its id is used for the stickers below.
		if (TextUtils.isEmpty(folder)) {
			folder = ComUtils.createShortTimestamp();
			HistoryItem item = new HistoryItem();
			item.folder = folder;
			HistoryDao dao = HistoryDao.getInstance(this);
			historyId = dao.insertHistory(dao.toValues(item));
		}
		String path = ComUtils.createExternalImagePath(this, folder);
		// The preview is taken as centred horizontally and placed decorate_padding from the top.
		// Subtracting this origin gives preview-relative positions, which scaleRatio turns into
		// wallpaper pixels. For example, with a screen width of 1080, a preview width of 720 and a
		// scaleRatio of 1.5, a sticker whose bitmap starts at x 300 is drawn at (300 - 180) × 1.5
		// = 180.
		int left = ScreenConfig.baseWidth / 2 - previewWidth / 2;
		int top = getResources().getDimensionPixelSize(R.dimen.decorate_padding);
		ContentValues[] values = new ContentValues[stickers.size()];
		for (int i = 0; i < stickers.size(); i++) {
			StickerView temp = stickers.get(i);
			temp.transform.reset();
			// The transform is rebuilt from zero. It scales by both the sticker's scale and the
			// preview-to-screen ratio, then rotates about the centre of the scaled bitmap, then
			// moves the bitmap into place.
			temp.transform.setScale(temp.scale * scaleRatio, temp.scale * scaleRatio);
			temp.transform.postRotate(temp.rotation % 360, temp.bitmap.getWidth() * temp.scale * scaleRatio / 2,
					temp.bitmap.getHeight() * temp.scale * scaleRatio / 2);
			temp.transform.postTranslate((temp.left + temp.offsetX + temp.iconHalfWidth - left) * scaleRatio,
					(temp.top + temp.offsetY + temp.iconHalfHeight - top) * scaleRatio);
			canvas.drawBitmap(temp.bitmap, temp.transform, null);
			PatternItem pItem = new PatternItem();
			pItem.historyId = historyId;
			pItem.rotation = (int) temp.rotation;
			// The stored scale is in thousandths and truncated, so 1.2345 is stored as 1234. The
			// centre is stored in preview coordinates, which is what loading hands back to the
			// sticker views.
			pItem.scale = (int) (temp.scale * 1000);
			pItem.centerX = temp.left + temp.iconHalfWidth + temp.contentWidth / 2;
			pItem.centerY = temp.top + temp.iconHalfHeight + temp.contentHeight / 2;
			pItem.image = ComUtils.bitmapToPngBytes(temp.bitmap);
			// Text stickers also keep their text fields, so they can be re-rendered when loaded.
			// Their image bytes are stored as well.
			if (temp.editable == 1) {
				pItem.type = 1;
				pItem.text = temp.text;
				pItem.textSize = temp.textSize;
				pItem.textColor = temp.textColor;
				pItem.textStyle = temp.textStyle;
				pItem.textShadow = temp.textShadow;
			}
			values[i] = patternDao.toValues(pItem);
		}
		ComUtils.saveBitmapAsJpeg(path, wallpaper);
		// The history's old stickers are deleted before the current ones are inserted, so the
		// stored set always matches what was on screen at save.
		patternDao.deletePatterns(historyId);
		patternDao.insertPatterns(values);

		// The result reuses the launch intent, so it still carries EXTRA_RAW_WALLPAPER_KEY, which
		// MainActivity reads as the raw wallpaper.
		Intent intent = getIntent();
		intent.putExtra("EXTRA_WALLPAPER_KEY", path);
		intent.putExtra("EXTRA_FOLDER_KEY", folder);
		intent.putExtra("EXTRA_HISTORY_ID", historyId);
		setResult(RESULT_OK, intent);
		finish();
	}
}
