/*
 * Switches the indicator's pager to the clicked tab's page. The tab-selected listener is told only
 * when that page was already showing, so re-clicking the current tab is reported while a page
 * change is not.
 */
package com.miberia.diywallpaper.ztui;

import android.view.View;

class TabClickListener
  implements View.OnClickListener
{
  final TabPageIndicator indicator;

  TabClickListener(TabPageIndicator indicator)
  {
    this.indicator = indicator;
  }

  @Override
  public void onClick(View view)
  {
    TabView tab = (TabView)view;
    // Read before setCurrentItem, so previousItem is the page shown before the click.
    int previousItem = this.indicator.viewPager.getCurrentItem();
    int clickedItem = tab.getIndex();
    this.indicator.viewPager.setCurrentItem(clickedItem);
    if ((previousItem == clickedItem) && (this.indicator.tabSelectedListener != null))
      this.indicator.tabSelectedListener.onTabSelected(clickedItem);
  }
}
