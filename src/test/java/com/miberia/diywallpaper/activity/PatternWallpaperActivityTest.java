/*
 * Walks the sticker editor through a full round trip, starting from a history whose only sticker
 * is a saved text. The test edits that text and adds two pattern stickers and one hand-paint
 * sticker. It drags one sticker's corner handle to scale and turn it, and touches another's
 * opposite corner to remove it. After saving, it finds the turned red sticker in the 800-px-wide
 * wallpaper by the centroid of its red pixels, and checks that the centroid matches the sticker's
 * on-screen centre mapped into saved pixels. Reopening must reload three stickers with their text,
 * position, scale and bitmap.
 */
package com.miberia.diywallpaper.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.miberia.diywallpaper.MainActivity;
import com.miberia.diywallpaper.R;
import com.miberia.diywallpaper.Screens;
import com.miberia.diywallpaper.support.AppConstants;
import com.miberia.diywallpaper.support.ScreenConfig;
import com.miberia.diywallpaper.ztui.StickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


@RunWith(RobolectricTestRunner.class)
public class PatternWallpaperActivityTest {

	static PatternWallpaperActivity openEditor(MainActivity main) throws Exception {
		main.findViewById(R.id.pattern).performClick();
		PatternWallpaperActivity editor = Screens.open(main, PatternWallpaperActivity.class);
		ViewGroup grid = editor.findViewById(R.id.text_grid);
		// Opening is complete once 15 pattern choices fill the grid.
		Screens.waitFor(() -> grid.getChildCount() == 15);
		return editor;
	}

	static void touch(StickerView sticker, int action, float x, float y) {
		// A single-pointer event at view-local x and y goes straight to the sticker view.
		sticker.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	@Test
	public void stickersAreAddedEditedSavedAndReloaded() throws Exception {
		MainActivity main = Screens.main();
		TextWallpaperActivity text = TextWallpaperActivityTest.openEditor(main);
		((ViewGroup) text.findViewById(R.id.text_grid)).getChildAt(0).findViewById(R.id.text_style).performClick();
		shadowOf(text).clickMenuItem(R.id.save);
		Screens.back(main, text);
		PatternWallpaperActivity editor = openEditor(main);
		// The first sticker loaded is the saved text.
		Screens.waitFor(() -> editor.stickers.size() == 1);
		StickerView textSticker = editor.stickers.get(0);
		TextWallpaperActivityTest.editText(editor, textSticker, "Edited", 2, 7);
		assertEquals("Edited", textSticker.text);
		assertEquals(7, textSticker.textShadow);
		ViewGroup grid = editor.findViewById(R.id.text_grid);
		grid.getChildAt(0).findViewById(R.id.pattern_style).performClick();
		grid.getChildAt(1).findViewById(R.id.pattern_style).performClick();
		editor.findViewById(R.id.switch_text).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.hpaint_layout).performClick();
		// The popup choice swaps the grid to the hand-paint set asynchronously. The wait ends when
		// the first cell's tag is the first hand-paint icon.
		Screens.waitFor(() -> grid.getChildAt(0).findViewById(R.id.pattern_style).getTag().equals(AppConstants.hpaintIcons[0]));
		grid.getChildAt(2).findViewById(R.id.pattern_style).performClick();
		// Text, two patterns and one hand-paint sticker.
		assertEquals(4, editor.stickers.size());

		StickerView first = editor.stickers.get(1);
		// The bottom-right handle sits one half icon in from the view's edge, past the content:
		// iconHalfWidth plus contentWidth across, and the same down.
		float handleX = first.iconHalfWidth + first.contentWidth, handleY = first.iconHalfHeight + first.contentHeight;
		touch(first, MotionEvent.ACTION_DOWN, handleX, handleY);
		touch(first, MotionEvent.ACTION_MOVE, handleX + 60, handleY + 20);
		touch(first, MotionEvent.ACTION_UP, handleX + 60, handleY + 20);
		// Dragging the handle 60 right and 20 down moves the scale off 0.25 and the rotation off
		// 0.
		assertNotEquals(0.25f, first.scale, 0.001f);
		assertNotEquals(0f, first.rotation, 0.001f);
		StickerView second = editor.stickers.get(2);
		// Pressing the top-left handle removes that sticker, leaving 3.
		touch(second, MotionEvent.ACTION_DOWN, second.iconHalfWidth, second.iconHalfHeight);
		assertEquals(3, editor.stickers.size());
		Screens.shot(editor, "pattern_editor");

		shadowOf(editor).clickMenuItem(R.id.save);
		Screens.back(main, editor);
		Bitmap saved = BitmapFactory.decodeFile(Screens.onlyHistory(main).wallpaperPath);
		assertEquals(800, saved.getWidth());
		// The turned red disc is saved where the editor shows it: its on-screen centre, in saved
		// pixels, is the middle of the red pixels (the hand-paint sticker covers the centre itself).
		float x = (first.left + first.iconHalfWidth + first.contentWidth / 2 - (ScreenConfig.baseWidth - editor.previewWidth) / 2) * editor.scaleRatio;
		// Vertically, the preview is offset by the decorate padding instead of being centred.
		float y = (first.top + first.iconHalfHeight + first.contentHeight / 2 - editor.getResources().getDimensionPixelSize(R.dimen.decorate_padding)) * editor.scaleRatio;
		long sumX = 0, sumY = 0, count = 0;
		for (int i = 0; i < saved.getWidth(); i++) {
			for (int j = 0; j < saved.getHeight(); j++) {
				int pixel = saved.getPixel(i, j);
				// Counts only strongly red pixels, so JPEG-softened edges and other stickers are
				// left out.
				if (Color.red(pixel) > 200 && Color.green(pixel) < 80 && Color.blue(pixel) < 80) {
					sumX += i;
					sumY += j;
					count++;
				}
			}
		}
		// The centroid must be within 2 px of the mapped centre on each axis.
		assertEquals(x, (float) sumX / count, 2);
		assertEquals(y, (float) sumY / count, 2);

		PatternWallpaperActivity again = openEditor(main);
		Screens.waitFor(() -> again.stickers.size() == 3);
		assertEquals("Edited", again.stickers.get(0).text);
		assertEquals(first.left, again.stickers.get(1).left);
		assertEquals(first.top, again.stickers.get(1).top);
		assertEquals(first.scale, again.stickers.get(1).scale, 0.001f);
		// The third sticker's image is reloaded pixel for pixel.
		assertTrue(again.stickers.get(2).bitmap.sameAs(editor.stickers.get(2).bitmap));
	}
}
