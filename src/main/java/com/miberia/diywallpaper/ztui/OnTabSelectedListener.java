package com.miberia.diywallpaper.ztui;

public abstract interface OnTabSelectedListener
{
  /**
   * Receives the index of a tab clicked while already current.
   */
  public abstract void onTabSelected(int paramInt);
}
