package com.miberia.diywallpaper.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.miberia.diywallpaper.DIYWApplication;
import com.miberia.diywallpaper.R;
import com.miberia.diywallpaper.ztui.TabPageIndicator;

import java.util.ArrayList;

/**
 * Edits the text sticker: its text, and on two pages its typeface and colour. Save writes them
 * back to DIYWApplication and returns RESULT_OK to the editor that opened it (request 22).
 */
public class EditTextActivity extends android.support.v4.app.FragmentActivity {
	EditText textView;
	int typefaceIndex;
	int colorIndex;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_text);
		textView = (EditText) findViewById(R.id.text_content);
		textView.setText(DIYWApplication.text);
		typefaceIndex = DIYWApplication.textStyle;
		colorIndex = DIYWApplication.textShadow;

		final ArrayList<Fragment> fragments = new ArrayList<Fragment>();
		fragments.add(TextPropertyFragment.newInstance());
		fragments.add(TextColorFragment.newInstance());
		final ViewPager pager = (ViewPager) findViewById(R.id.pager);
		// The pages are added after the first layout: a page added during layout is measured at
		// once, before its onActivityCreated has set the inflater that its grid uses.
		pager.post(new Runnable() {
			@Override
			public void run() {
				pager.setAdapter(new TextPagerAdapter(getSupportFragmentManager(), fragments, EditTextActivity.this));
				((TabPageIndicator) findViewById(R.id.indicator)).setViewPager(pager);
			}
		});
		setResult(RESULT_CANCELED);
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		getMenuInflater().inflate(R.menu.editor, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		if (item.getItemId() == R.id.save) {
			// textStyle and textShadow are the typeface and colour indexes that renderTextBitmap
			// takes.
			DIYWApplication.text = textView.getText().toString();
			DIYWApplication.textStyle = typefaceIndex;
			DIYWApplication.textShadow = colorIndex;
			setResult(RESULT_OK);
			finish();
		}
		return super.onOptionsItemSelected(item);
	}
}
