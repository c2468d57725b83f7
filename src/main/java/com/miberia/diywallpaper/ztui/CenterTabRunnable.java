/*
 * Scrolls the tab indicator so the given tab sits centered in its visible width, then clears the
 * indicator's tabSelector field.
 */
package com.miberia.diywallpaper.ztui;

class CenterTabRunnable
  implements Runnable
{
  final TabPageIndicator indicator;
  private final TabView tabView;

  CenterTabRunnable(TabPageIndicator indicator, TabView tabView)
  {
    this.indicator = indicator;
    this.tabView = tabView;
  }

  @Override
  public void run()
  {
    // Example: tab left 300, indicator width 400, tab width 100 gives 300 - (400 - 100) / 2 = 150.
    int scrollX = this.tabView.getLeft() - (this.indicator.getWidth() - this.tabView.getWidth()) / 2;
    this.indicator.smoothScrollTo(scrollX, 0);
    this.indicator.tabSelector = null;
  }
}
