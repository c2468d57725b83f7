/*
 * Text-on-wallpaper editor that shows a preview of the chosen wallpaper, a one-row grid of text
 * templates, and StickerView overlays in the root FrameLayout. PreviewLayoutListener sizes the
 * preview and sets scale, then loadElements restores the stickers saved under historyId. Template
 * taps and returning edits fill the DIYWApplication statics, which refreshMainSticker and
 * onActivityResult render into the single text sticker. Saving redraws the raw wallpaper and every
 * sticker at screen resolution, writes the image, replaces the history's pattern rows, and returns
 * the path, folder and history id as the result.
 */
package com.miberia.diywallpaper.activity;

import android.annotation.SuppressLint;
import android.app.ActionBar;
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
import com.miberia.diywallpaper.database.TextDao;
import com.miberia.diywallpaper.database.TextItem;
import com.miberia.diywallpaper.support.AppConstants;
import com.miberia.diywallpaper.support.ComUtils;
import com.miberia.diywallpaper.support.ScreenConfig;
import com.miberia.diywallpaper.ztui.StickerView;

import java.util.ArrayList;

public class TextWallpaperActivity extends android.support.v4.app.FragmentActivity implements View.OnClickListener {
	/**
	 * Preview size in view pixels, set by PreviewLayoutListener; decorateSize is the template
	 * thumbnail edge from R.dimen.decorate_size.
	 */
	int wallpaperWidth, wallpaperHeight, decorateSize;
	/**
	 * Either an image file path containing .jpg or .png, or a drawable resource id as decimal
	 * text; saveWallpaper picks the decoder by that test.
	 */
	String rawWallpaper = "";
	private String folderName;
	/**
	 * Zero means no saved history: loadElements then restores nothing, and saveWallpaper creates a
	 * history row when folderName is empty.
	 */
	private long historyId;
	
	/**
	 * Screen pixels per preview pixel (baseWidth / wallpaperWidth); saveWallpaper multiplies
	 * sticker positions and sizes by it.
	 */
	float scale;
	BitmapCache imageLoader;
	Handler handler = new Handler();
	private BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
	private ArrayList<PatternItem> elements = new ArrayList<PatternItem>();
	/**
	 * Every sticker on screen, the main text sticker included; saveWallpaper draws and stores them
	 * in this order, so later entries land on top.
	 */
	private ArrayList<StickerView> stickers = new ArrayList<StickerView>();
	ArrayList<TextItem> styleItems = new ArrayList<TextItem>();

	private FrameLayout rootLayout;
	private ImageView switchView;
	ImageView wallpaperView;
	private GridView textGrid;
	private PatternDao elementDao;
	private TextDao styleDao;

	/**
	 * The single editable text sticker, restored from a type-1 pattern or created on the first
	 * template tap.
	 */
	private StickerView mainSticker;
	private TextStyleAdapter styleAdapter;
	LayoutInflater inflater;
	private Bitmap stickerBitmap;
	private PopupWindow popup;

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_text_background);

		ActionBar actionBar = this.getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);

        actionBar.setHomeButtonEnabled(true);
        actionBar.setIcon(android.R.color.transparent);
        actionBar.setDisplayUseLogoEnabled(false);
        
		imageLoader = BitmapCache.getInstance(this);
		decorateSize = getResources().getDimensionPixelSize(R.dimen.decorate_size);
		elementDao = PatternDao.getInstance(this);
		styleDao = TextDao.getInstance(this);
		styleDao.queryTexts(styleItems);
		decodeOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
		Intent intent = getIntent();
		rawWallpaper = intent.getStringExtra("EXTRA_RAW_WALLPAPER_KEY");
		folderName = intent.getStringExtra("EXTRA_FOLDER_KEY");
		// A missing history id reads as 0, the no-history value.
		historyId = intent.getLongExtra("EXTRA_HISTORY_ID", 0L);

		inflater = LayoutInflater.from(this);
		rootLayout = (FrameLayout) findViewById(R.id.diyw_root);
		switchView = (ImageView) findViewById(R.id.switch_text);
		switchView.setOnClickListener(this);

        textGrid = (GridView) findViewById(R.id.text_grid);
        // One column per template and a width of count × decorate_size (e.g. 8 × 60 px = 480 px)
        // keep every template on a single row.
        textGrid.setNumColumns(AppConstants.textTemplates.length);
		// 手机的分辨率不一样,textTemplates.length Item个数不能变,通过计算来做.
        ViewGroup.LayoutParams params = textGrid.getLayoutParams();  
        params.width  = AppConstants.textTemplates.length * getResources().getDimensionPixelSize(R.dimen.decorate_size);
        textGrid.setLayoutParams(params);
        styleAdapter = new TextStyleAdapter(this);
		textGrid.setAdapter(styleAdapter);

		wallpaperView = (ImageView) findViewById(R.id.diy_wallpaer);
        wallpaperView.setOnClickListener(this);
		// The preview's real size is known only after layout, so sizing and sticker loading wait
		// for this listener.
		wallpaperView.getViewTreeObserver().addOnGlobalLayoutListener(new PreviewLayoutListener(this));
		// The result stays cancelled until saveWallpaper replaces it with RESULT_OK, so leaving
		// any other way reports a cancel.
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
	
	    // Handled items still fall through to super, and its return value is used.
	    return super.onOptionsItemSelected(item);
	}
	
	final void loadElements(){
		// Runs from DelayedLoadTask after the preview is sized; the patterns are queried into the
		// elements field, and each one becomes a sticker.
		if (historyId != 0){
			elementDao.queryPatterns(historyId, elements);
			for (int i = 0; i < elements.size(); i ++){
				addElement(elements.get(i));
			}
		}
	}
	
	private void addElement(PatternItem element) {
		// Type 1 is the editable text sticker; any other type is rebuilt from its stored image
		// bytes alone.
		if (element.type != 1){
			StickerView sticker = new StickerView(this);
			// Stored scale is in thousandths (e.g. 1250 gives 1.25), and the stored centre also
			// serves as the layout margins.
			sticker.setTextBitmap(ComUtils.decodeByteArray(element.image, decodeOptions),
									element.centerX, element.centerY, element.rotation, (float)element.scale/1000, this);
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.leftMargin = element.centerX;
			layoutParams.topMargin = element.centerY;
			rootLayout.addView(sticker, layoutParams);
			stickers.add(sticker);
		}else{
			mainSticker = new StickerView(this);
			// The saved text settings go into the DIYWApplication statics first, so the rendered
			// bitmap and any later template or edit changes start from them.
			DIYWApplication.text = element.text;
			DIYWApplication.textSize = element.textSize;
			DIYWApplication.textColor = element.textStyle;
			DIYWApplication.textStyle = element.textColor;
			DIYWApplication.textShadow = element.textShadow;
            stickerBitmap = ComUtils.renderTextBitmap(this, DIYWApplication.text, DIYWApplication.textSize,
    												DIYWApplication.textColor, DIYWApplication.textStyle, DIYWApplication.textShadow);
            mainSticker.setStyledTextBitmap(stickerBitmap, 1, DIYWApplication.text, DIYWApplication.textSize,
            								DIYWApplication.textStyle, DIYWApplication.textColor, DIYWApplication.textShadow,
											element.centerX, element.centerY, element.rotation, (float)element.scale/1000, this);
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.leftMargin = element.centerX;
			layoutParams.topMargin = element.centerY;
			rootLayout.addView(mainSticker, layoutParams);
			stickers.add(mainSticker);
		}
	}

	/**
	 * Dropping the sticker from the list too keeps saveWallpaper from drawing it; if it is
	 * mainSticker, the field still holds it and refreshMainSticker adds it back.
	 */
	public void deleteSticker(StickerView sticker) {
		rootLayout.removeView(sticker);
		stickers.remove(sticker);
	}

	public void selectSticker(StickerView sticker) {
		// Only the other stickers are deselected and redrawn; the passed sticker's own state is
		// left as its caller set it.
		for(int i = 0; i < stickers.size(); i ++){
			StickerView temp = stickers.get(i);
			if (temp != sticker){
				temp.selected = false;
				temp.invalidate();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.switch_text:
				showTextPopup();
				break;
			// The popup's text_layout view closes the popup and rebinds the template grid.
			case R.id.text_layout:
				if (popup != null && popup.isShowing()){
					popup.dismiss();
				}
				styleAdapter.notifyDataSetChanged();
				break;
		}
	}

	final void refreshMainSticker() {
		// Created lazily, so a wallpaper with no saved text sticker gets one on the first template
		// tap.
		if (mainSticker == null)
			mainSticker = new StickerView(this);
        stickerBitmap = ComUtils.renderTextBitmap(this, DIYWApplication.text, DIYWApplication.textSize,
				DIYWApplication.textColor, DIYWApplication.textStyle, DIYWApplication.textShadow);
		float stickerHalfWidth = mainSticker.iconHalfWidth, stickerHalfHeight = mainSticker.iconHalfHeight;
		float decoratePadding = getResources().getDimensionPixelSize(R.dimen.decorate_padding);
		// baseX and baseY are the sticker centre in root-layout pixels; a placement outside 0–4
		// keeps the screen's horizontal middle at y 200.
		int baseX = ScreenConfig.baseWidth / 2, baseY = 200;
		switch (DIYWApplication.placement) {
			case 0: { // left top
				// The preview's left edge is baseWidth/2 − wallpaperWidth/2. E.g. screen 1080,
				// preview 600, bitmap 200, icon half 20 give 540 − 300 + 100 + 20 = 360, so the
				// sticker's outer edge sits on the preview's left edge at 240.
				baseX = (int)(stickerHalfWidth + (ScreenConfig.baseWidth / 2 - wallpaperWidth / 2 + stickerBitmap.getWidth() / 2));
				// Top cases start below decoratePadding, the preview's top offset, e.g. bitmap 100
				// high, padding 30 and icon half 20 give 50 + 30 + 20 = 100.
				baseY = (int)(stickerBitmap.getHeight() / 2 + decoratePadding + stickerHalfHeight);
				}
				break;
			case 1: { // right top
				// Right cases shift the left result by wallpaperWidth − bitmap width − 2 × icon
				// half; with the numbers above, 360 + 600 − 200 − 40 = 720, whose outer edge meets
				// the preview's right edge at 840.
				baseX = (int)(ScreenConfig.baseWidth / 2 - wallpaperWidth / 2 + stickerBitmap.getWidth() / 2 + stickerHalfWidth + wallpaperWidth -
						 stickerBitmap.getWidth() - 2 * stickerHalfWidth);
				baseY = (int)(stickerBitmap.getHeight() / 2 + decoratePadding + stickerHalfHeight);
				}
				break;
			case 2: { // left bottom
				baseX = (int)(stickerHalfWidth + (ScreenConfig.baseWidth / 2 - wallpaperWidth / 2 + stickerBitmap.getWidth() / 2));
				// Bottom cases shift the top result by wallpaperHeight − bitmap height − 2 × icon
				// half in the same way.
				baseY = (int)(stickerBitmap.getHeight() / 2 + decoratePadding + stickerHalfHeight + wallpaperHeight -
						stickerBitmap.getHeight() - 2 * stickerHalfHeight);
				}
				break;
			case 3: { // right bottom
				baseX = (int)(ScreenConfig.baseWidth / 2 - wallpaperWidth / 2 + stickerBitmap.getWidth() / 2 + stickerHalfWidth + wallpaperWidth -
						stickerBitmap.getWidth() - 2 * stickerHalfWidth);
				baseY = (int)(stickerBitmap.getHeight() / 2 + decoratePadding + stickerHalfHeight + wallpaperHeight -
						stickerBitmap.getHeight() - 2 * stickerHalfHeight);
				}
				break;
			case 4: { // center
				// The preview is centred horizontally on screen, so the screen's middle is also
				// the preview's; vertically it is half the preview height below the padding.
				baseX = ScreenConfig.baseWidth / 2;
				baseY = (int)(wallpaperHeight / 2 + decoratePadding);
				}
				break;
		}
        mainSticker.setTextBitmapAtPosition(stickerBitmap, 1, DIYWApplication.text, DIYWApplication.textSize,
        													DIYWApplication.textStyle, DIYWApplication.textColor, DIYWApplication.textShadow,
        													baseX, baseY, TextWallpaperActivity.this);
		// The list check keeps the sticker from being listed, and so saved, twice.
		if (!stickers.contains(mainSticker)) {
			stickers.add(mainSticker);
		}
		// Removing first avoids adding a view that already has a parent, which throws, and puts
		// the sticker on top of the others.
		rootLayout.removeView(mainSticker);
		rootLayout.addView(mainSticker);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

        // Request 22 with RESULT_OK re-renders the main text sticker from the DIYWApplication
        // statics; empty text leaves the sticker unchanged.
        if (requestCode == 22) {
            if (resultCode == RESULT_OK) {
                try {
                    if (!TextUtils.isEmpty(DIYWApplication.text)){
                    	stickerBitmap = ComUtils.renderTextBitmap(TextWallpaperActivity.this, DIYWApplication.text, DIYWApplication.textSize,
                    								DIYWApplication.textColor, DIYWApplication.textStyle, DIYWApplication.textShadow);
            			// The centre uses the same formula saveWallpaper stores as centerX and
            			// centerY, so position, rotation and scale survive the edit.
            			int baseX = mainSticker.left + mainSticker.iconHalfWidth + mainSticker.contentWidth / 2;
            			int baseY = mainSticker.top + mainSticker.iconHalfHeight + mainSticker.contentHeight / 2;
                        mainSticker.setStyledTextBitmap(stickerBitmap, 1, DIYWApplication.text, DIYWApplication.textSize, DIYWApplication.textStyle, DIYWApplication.textColor, DIYWApplication.textShadow,
            				baseX, baseY, (int)mainSticker.rotation, mainSticker.scale, TextWallpaperActivity.this);
                    }
                } catch (Exception e) {
                    Log.e("FilterWallpaperActivity", e.getMessage());
                }
            }
        }
	}

	private void saveWallpaper() {
		// The output is full screen size, and the raw wallpaper is drawn at its own pixel size
		// from the origin, not stretched to fit.
		Bitmap wallpaper = Bitmap.createBitmap(ScreenConfig.baseWidth, ScreenConfig.baseHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(wallpaper);
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
		// A value containing .jpg or .png is decoded as a file path; anything else is parsed as a
		// resource id and must be a decimal integer.
		Bitmap wallpaperBitmap = rawWallpaper.contains(".jpg") || rawWallpaper.contains(".png") 
								? BitmapFactory.decodeFile(rawWallpaper) : BitmapFactory.decodeResource(getResources(), Integer.valueOf(rawWallpaper));
		canvas.drawBitmap(wallpaperBitmap, 0, 0, null);

		// A new wallpaper has no folder yet, so a timestamp folder name and a fresh history row
		// are created, and that row's id labels the patterns below.
		if (TextUtils.isEmpty(folderName)){
			folderName = ComUtils.createShortTimestamp();
			HistoryItem item = new HistoryItem();
			item.folder = folderName;
			HistoryDao dao = HistoryDao.getInstance(this);
			historyId = dao.insertHistory(dao.toValues(item));
		}
		String wallpaperPath = ComUtils.createExternalImagePath(this, folderName);
		int wallpaperLeft = ScreenConfig.baseWidth / 2 - wallpaperWidth / 2;
		int decoratePadding = getResources().getDimensionPixelSize(R.dimen.decorate_padding);
		ArrayList<PatternItem> items = new ArrayList<PatternItem>();
		for(int i = 0; i < stickers.size(); i ++){	
			StickerView temp = stickers.get(i);
			temp.transform.reset();
			// Scales by the sticker's scale times the preview-to-screen scale, then rotates about
			// the scaled bitmap's centre, e.g. a 200 px bitmap at 1.0 × 1.8 turns about 180 px.
			temp.transform.setScale(temp.scale * scale, temp.scale * scale);
			temp.transform.postRotate(temp.rotation % 360, temp.bitmap.getWidth() * temp.scale * scale / 2, temp.bitmap.getHeight() * temp.scale * scale / 2);
			// Converts the bitmap's origin (left + offsetX + half icon, as applyTransform draws it)
			// from preview to screen pixels. Subtract the preview origin, then multiply by scale,
			// e.g. (300 + 0 + 20 − 270) × 2 = 100.
			float tempLeft = (temp.left + temp.offsetX + temp.iconHalfWidth - wallpaperLeft) * scale, tempTop = (temp.top + temp.offsetY + temp.iconHalfHeight - decoratePadding) * scale;
			temp.transform.postTranslate(tempLeft, tempTop);
			canvas.drawBitmap(temp.bitmap, temp.transform, null);
			final PatternItem pItem = new PatternItem();
			pItem.historyId = historyId;
			pItem.rotation = (int) temp.rotation;
			// Scale is kept as integer thousandths, so finer digits are dropped; addElement
			// divides by 1000.
			pItem.scale = (int) (temp.scale * 1000);
			// The stored centre is in preview coordinates, which is what addElement and
			// onActivityResult expect.
			pItem.centerX = temp.left + temp.iconHalfWidth + temp.contentWidth / 2;
			pItem.centerY = temp.top + temp.iconHalfHeight + temp.contentHeight / 2;
			// Every sticker keeps its bitmap as PNG bytes, and non-text stickers are rebuilt from
			// these bytes alone.
			pItem.image = ComUtils.bitmapToPngBytes(temp.bitmap);
			// editable == 1 marks the text sticker, whose text fields are saved so addElement can
			// re-render it.
			if (temp.editable == 1){
				pItem.type = 1;
				pItem.textSize = temp.textSize;
				pItem.text = temp.text;
				pItem.textColor = temp.textColor;
				pItem.textStyle = temp.textStyle;
				pItem.textShadow = temp.textShadow;
			}
			items.add(pItem);
		}
		ComUtils.saveBitmapAsJpeg(wallpaperPath, wallpaper);
		ContentValues[] values = new ContentValues[items.size()];
		for (int i = 0; i < items.size(); i ++){
			values[i] = elementDao.toValues(items.get(i));
		}
		// The history's earlier pattern rows are cleared before inserting, so a re-save replaces
		// them rather than adding to them.
		elementDao.deletePatterns(historyId);
		elementDao.insertPatterns(values);

		// The launching intent is reused as the result, so it keeps its extras and gains the
		// output path, folder and history id.
		Intent intent = getIntent();
		intent.putExtra("EXTRA_WALLPAPER_KEY", wallpaperPath);
		intent.putExtra("EXTRA_FOLDER_KEY", folderName);
		intent.putExtra("EXTRA_HISTORY_ID", historyId);
		setResult(RESULT_OK, intent);
		finish();
	}

	private void showTextPopup(){
		View popupView = inflater.inflate(R.layout.view_text_popup, null);
		popupView.findViewById(R.id.text_layout).setOnClickListener(this);
		// A new focusable popup is built on every call; the field is overwritten, so onClick
		// dismisses only the latest one.
		popup = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popup.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
		popup.setAnimationStyle(R.style.pattern_show);
		popup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		popup.setTouchable(true);
		popup.setOutsideTouchable(true);
		popupView.setFocusableInTouchMode(true);
		popup.update();
		// Shown 20 px from the left and 50 dp up from the bottom, e.g. 100 px at density 2.
		popup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.LEFT, 20, (int)(50 * ScreenConfig.density));
	}
}
