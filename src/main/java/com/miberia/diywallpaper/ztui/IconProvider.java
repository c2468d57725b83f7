/*
 * Declares a callback that maps an item index to an icon resource id.
 */
package com.miberia.diywallpaper.ztui;

public interface IconProvider
{
  public int getIconResId(int index);
}
