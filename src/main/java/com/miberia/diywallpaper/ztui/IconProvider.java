package com.miberia.diywallpaper.ztui;

/**
 * Supplies a drawable resource id for the item at the given index.
 */
public abstract interface IconProvider
{
  public abstract int getIconResId(int paramInt);
}
