/*
 * Exercises the text wallpaper editor. openEditor enters it from the main screen and waits until
 * it knows the wallpaper width, and stickers collects the StickerView children of a layout.
 * editText double-taps a sticker, sets text, font and colour in EditTextActivity and saves. One
 * test picks a template, rotates and scales the sticker with its control handle, saves, then
 * reopens with the shared style fields cleared to check that the sticker comes back from storage.
 * The other edits a sticker twice and checks that empty text leaves it as it was.
 */
package com.miberia.diywallpaper.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.miberia.diywallpaper.DIYWApplication;
import com.miberia.diywallpaper.MainActivity;
import com.miberia.diywallpaper.R;
import com.miberia.diywallpaper.Screens;
import com.miberia.diywallpaper.ztui.StickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class TextWallpaperActivityTest {

	static TextWallpaperActivity openEditor(MainActivity main) throws Exception {
		main.findViewById(R.id.text).performClick();
		TextWallpaperActivity editor = Screens.open(main, TextWallpaperActivity.class);
		// Waiting on wallpaperWidth keeps callers from touching stickers before the editor has
		// measured its canvas.
		Screens.waitFor(() -> editor.wallpaperWidth > 0);
		return editor;
	}

	/**
	 * Only direct children are scanned, in child order, so a sticker inside a nested group is not
	 * found.
	 */
	static ArrayList<StickerView> stickers(ViewGroup root) {
		ArrayList<StickerView> list = new ArrayList<StickerView>();
		for (int i = 0; i < root.getChildCount(); i++) {
			if (root.getChildAt(i) instanceof StickerView) {
				list.add((StickerView) root.getChildAt(i));
			}
		}
		return list;
	}

	@Test
	public void templateStickerIsSavedDrawnAndReloaded() throws Exception {
		MainActivity main = Screens.main();
		TextWallpaperActivity editor = openEditor(main);
		ViewGroup grid = editor.findViewById(R.id.text_grid);
		// Picking the second template cell puts a sticker into diyw_root, which is then taken as
		// the first StickerView there.
		grid.getChildAt(1).findViewById(R.id.text_style).performClick();
		ViewGroup root = editor.findViewById(R.id.diyw_root);
		StickerView sticker = stickers(root).get(0);
		// A tap on the popup's text closes it.
		editor.findViewById(R.id.switch_text).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.text_layout).performClick();
		assertFalse(popup.isShowing());
		// The control handle dragged to the opposite side, at half the distance, turns the sticker
		// by 180 degrees and halves it.
		float handleX = sticker.iconHalfWidth + sticker.contentWidth, handleY = sticker.iconHalfHeight + sticker.contentHeight;
		float centreX = sticker.iconHalfWidth + sticker.contentWidth / 2, centreY = sticker.iconHalfHeight + sticker.contentHeight / 2;
		PatternWallpaperActivityTest.touch(sticker, MotionEvent.ACTION_DOWN, handleX, handleY);
		// Worked: the handle sits at the content's far corner, offset by the icon half size, and
		// (3c − h) / 2 = c + (c − h) / 2 lands on the other side of the centre at half the
		// distance. For example, centre 100 and handle 160 give 70, 30 from the centre instead of
		// 60.
		PatternWallpaperActivityTest.touch(sticker, MotionEvent.ACTION_MOVE, (3 * centreX - handleX) / 2, (3 * centreY - handleY) / 2);
		PatternWallpaperActivityTest.touch(sticker, MotionEvent.ACTION_UP, (3 * centreX - handleX) / 2, (3 * centreY - handleY) / 2);
		// Math.abs is used because a turn of +180 and one of −180 end in the same place.
		assertEquals(180f, Math.abs(sticker.rotation), 0.001f);
		assertEquals(0.5f, sticker.scale, 0.01f);
		// The next layout pass leaves the sticker in its box.
		Screens.waitFor(() -> !root.isLayoutRequested());
		assertEquals(sticker.left, sticker.getLeft());
		assertEquals(sticker.top, sticker.getTop());
		Screens.shot(editor, "text_editor");
		shadowOf(editor).clickMenuItem(R.id.save);
		Screens.back(main, editor);

		// The saved image is read through the single history entry and must be full screen size,
		// 800×1280.
		Bitmap saved = BitmapFactory.decodeFile(Screens.onlyHistory(main).wallpaperPath);
		assertEquals(800, saved.getWidth());
		assertEquals(1280, saved.getHeight());
		Screens.shot(main, "text_saved");

		// As after a restart, the shared style fields hold nothing of this sticker.
		DIYWApplication.textColor = DIYWApplication.textStyle = DIYWApplication.textShadow = 0;
		// With the shared fields zeroed, matching colour, style and shadow on the reloaded sticker
		// can only come from the saved record.
		TextWallpaperActivity again = openEditor(main);
		// Stickers are restored after the editor opens, so the test waits until exactly one is
		// present.
		Screens.waitFor(() -> stickers((ViewGroup) again.findViewById(R.id.diyw_root)).size() == 1);
		StickerView reloaded = stickers((ViewGroup) again.findViewById(R.id.diyw_root)).get(0);
		assertEquals(sticker.text, reloaded.text);
		assertEquals(sticker.textColor, reloaded.textColor);
		assertEquals(sticker.textStyle, reloaded.textStyle);
		assertEquals(sticker.textShadow, reloaded.textShadow);
		assertEquals(sticker.left, reloaded.left);
		assertEquals(sticker.top, reloaded.top);
		assertEquals(reloaded.left, reloaded.getLeft());
	}

	/**
	 * Two down/up pairs at the view centre, all with event time zero, dispatched straight to the
	 * view.
	 */
	static void doubleTap(View view) {
		for (int i = 0; i < 2; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, view.getWidth() / 2, view.getHeight() / 2, 0));
			view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, view.getWidth() / 2, view.getHeight() / 2, 0));
		}
	}

	static EditTextActivity editText(Activity editor, StickerView sticker, String text, int font, int colour) throws Exception {
		doubleTap(sticker);
		// The double tap must ask for EditTextActivity with request code 22; peek leaves the
		// intent in place for Screens.open.
		assertEquals(22, shadowOf(editor).peekNextStartedActivityForResult().requestCode);
		EditTextActivity edit = Screens.open(editor, EditTextActivity.class);
		edit.textView.setText(text);
		ViewPager pager = edit.findViewById(R.id.pager);
		TextPagerAdapter pages = (TextPagerAdapter) pager.getAdapter();
		((ViewGroup) pages.getItem(0).getView().findViewById(R.id.text_edit)).getChildAt(font).findViewById(R.id.typeface_id).performClick();
		ViewGroup tabs = (ViewGroup) ((ViewGroup) edit.findViewById(R.id.indicator)).getChildAt(0);
		// Clicking the second tab must both move the pager to page 1 and mark that tab selected.
		tabs.getChildAt(1).performClick();
		assertEquals(1, pager.getCurrentItem());
		assertTrue(tabs.getChildAt(1).isSelected());
		((ViewGroup) pages.getItem(1).getView().findViewById(R.id.text_edit)).getChildAt(colour).findViewById(R.id.text_color).performClick();
		Screens.shot(edit, "edit_text");
		shadowOf(edit).clickMenuItem(R.id.save);
		Screens.back(editor, edit);
		return edit;
	}

	@Test
	public void doubleTapEditsTheTextStickerAndEmptyTextKeepsIt() throws Exception {
		MainActivity main = Screens.main();
		TextWallpaperActivity editor = openEditor(main);
		((ViewGroup) editor.findViewById(R.id.text_grid)).getChildAt(0).findViewById(R.id.text_style).performClick();
		StickerView sticker = stickers((ViewGroup) editor.findViewById(R.id.diyw_root)).get(0);
		int width = sticker.contentWidth;

		// As the assertions show, font index 3 ends up in textColor and colour index 5 in
		// textShadow.
		editText(editor, sticker, "Two\nlines", 3, 5);
		assertEquals("Two\nlines", sticker.text);
		assertEquals(3, sticker.textColor);
		assertEquals(5, sticker.textShadow);
		// New text re-measures the sticker, so its content width changes.
		assertNotEquals(width, sticker.contentWidth);
		Screens.shot(editor, "text_edited");

		// Empty text with other indices must change neither the text nor textColor.
		editText(editor, sticker, "", 4, 6);
		assertEquals("Two\nlines", sticker.text);
		assertEquals(3, sticker.textColor);
	}
}
