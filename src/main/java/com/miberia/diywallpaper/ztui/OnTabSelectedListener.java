/*
 * Declares a callback that receives the index of a selected tab.
 */
package com.miberia.diywallpaper.ztui;

public interface OnTabSelectedListener
{
  public void onTabSelected(int index);
}
