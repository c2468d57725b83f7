package com.miberia.diywallpaper.ztui;

import android.support.v4.view.ViewPager;

/**
 * Declares nothing beyond what it inherits from ViewPager.OnPageChangeListener.
 */
public interface TabPageChangeListener extends ViewPager.OnPageChangeListener {
}
