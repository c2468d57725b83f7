/*
 * Counts how many holders use a bitmap drawable and recycles its bitmap once that count falls to
 * zero after at least one use.
 */
package com.miberia.diywallpaper.ztui;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

public class RecyclingBitmapDrawable extends BitmapDrawable
{
  private int pendingUses;
  private int useCount;
  private boolean wasUsed;

  public void setInUse(boolean inUse)
  {
    synchronized (this)
    {
      if (inUse)
      {
        this.useCount += 1;
        this.wasUsed = true;
      }
      else
      {
        this.useCount -= 1;
      }
    }
    // Called outside the block, so recycleIfUnused takes the lock itself. A drawable never marked
    // in use keeps its bitmap because wasUsed stays false.
    recycleIfUnused();
  }

  private synchronized void recycleIfUnused()
  {
    // An already recycled or missing bitmap is skipped.
    if ((this.pendingUses <= 0) && (this.useCount <= 0) && (this.wasUsed) && 
      (hasValidBitmap()))
      getBitmap().recycle();
  }

  private synchronized boolean hasValidBitmap()
  {
    Bitmap bitmap = getBitmap();
    return (bitmap != null) && (!bitmap.isRecycled());
  }
}
