/*
 * Builds one equal-width tab per pager page and keeps the selected tab in step with the pager in
 * both directions. A tab click goes through the shared listener, and pager swipes arrive through
 * onPageSelected. Both routes end in setCurrentItem, which moves the pager, marks exactly one tab
 * selected and posts a runnable that scrolls that tab into the centre. setViewPager must come
 * before any setCurrentItem, since that method uses viewPager directly.
 */
package com.miberia.diywallpaper.ztui;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * Horizontal strip of tabs, one TabView per page of the pager, titled by the adapter. It follows
 * page changes and scrolls the selected tab to the centre.
 */
public class TabPageIndicator extends HorizontalScrollView implements TabPageChangeListener {
	ViewPager viewPager;
	OnTabSelectedListener tabSelectedListener;
	int maxTabWidth;
	Runnable tabSelector;
	private final LinearLayout tabLayout;
	/**
	 * One listener object serves every tab; each tab carries its own index so the listener can
	 * tell them apart.
	 */
	private final View.OnClickListener tabClickListener = new TabClickListener(this);

	public TabPageIndicator(Context context) {
		this(context, null);
	}

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		tabLayout = new LinearLayout(context);
		// The row of tabs wraps its content horizontally, so it can be wider than the scroll view
		// and be scrolled.
		addView(tabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setViewPager(ViewPager pager) {
		viewPager = pager;
		// This replaces any page-change listener the pager already had.
		pager.setOnPageChangeListener(this);
		// Tabs are rebuilt from scratch on each call, so calling it again after the adapter
		// changes does not leave duplicates. The pager must already have an adapter.
		tabLayout.removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			TabView tab = new TabView(this, getContext());
			tab.index = i;
			tab.setFocusable(true);
			tab.setOnClickListener(tabClickListener);
			tab.setText(adapter.getPageTitle(i));
			// Zero width with weight 1 splits the row's width evenly among the tabs.
			tabLayout.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
		}
		setCurrentItem(pager.getCurrentItem());
		requestLayout();
	}

	public void setCurrentItem(int item) {
		viewPager.setCurrentItem(item);
		for (int i = 0; i < tabLayout.getChildCount(); i++) {
			View tab = tabLayout.getChildAt(i);
			tab.setSelected(i == item);
			if (i == item) {
				// Only the newest centring request is kept. An older pending one is cancelled so a
				// quick run of selections scrolls just to the last.
				if (tabSelector != null) {
					removeCallbacks(tabSelector);
				}
				tabSelector = new CenterTabRunnable(this, (TabView) tab);
				// Posting delays the scroll until after the current layout pass, when the tab's
				// position is known.
				post(tabSelector);
			}
		}
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The tabs share the width; none grows past its share of the strip.
		setFillViewport(MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY);
		int count = tabLayout.getChildCount();
		// Each tab's share of the measured width. For example, 720 px over 4 tabs gives 180. With
		// no tabs it is -1.
		maxTabWidth = count > 0 ? MeasureSpec.getSize(widthMeasureSpec) / count : -1;
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		setCurrentItem(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
