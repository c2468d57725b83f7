package com.miberia.diywallpaper.ztui;

import android.support.v4.view.bn;

/**
 * Declares nothing beyond what it inherits from bn.
 */
public abstract interface TabPageChangeListener extends bn {
}
