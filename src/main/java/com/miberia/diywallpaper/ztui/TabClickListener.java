package com.miberia.diywallpaper.ztui;

import android.view.View;

class TabClickListener
  implements View.OnClickListener
{
  final TabPageIndicator indicator;

  TabClickListener(TabPageIndicator paramTabPageIndicator)
  {
    this.indicator = paramTabPageIndicator;
  }

  @Override
  public void onClick(View paramView)
  {
    TabView localTabView = (TabView)paramView;
    // Read before setCurrentItem, so i is the page shown before the click.
    int i = this.indicator.viewPager.getCurrentItem();
    int j = localTabView.getIndex();
    this.indicator.viewPager.setCurrentItem(j);
    // Clicking the tab that is already current fires onTabSelected; clicking another tab only
    // switches pages.
    if ((i == j) && (this.indicator.tabSelectedListener != null))
      this.indicator.tabSelectedListener.onTabSelected(j);
  }
}
