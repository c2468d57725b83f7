/*
 * Feeds a fragment pager with fragments from a list the caller supplies and page titles from two
 * string resources.
 */
package com.miberia.diywallpaper.activity;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.miberia.diywallpaper.R;

import java.util.ArrayList;

public class TextPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
	private static final int[] titleResIds = { R.string.typeface, R.string.text_color };
	private ArrayList<Fragment> fragments;
	private Context context;

	public TextPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments, final Context context) {
		super(fm);
		this.fragments = fragments;
		this.context = context;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// The modulo keeps the title index inside the array for any position.
		return context.getString(titleResIds[position % titleResIds.length]);
	}

	@Override
	public int getCount() {
		// The page count comes from the titles, not the list, so the list needs at least two
		// fragments or getItem throws.
		return titleResIds.length;
	}
}
