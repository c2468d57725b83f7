/*
 * A text tab styled through the indicator's tab style attribute that keeps its page index and caps
 * its width at the indicator's maxTabWidth.
 */
package com.miberia.diywallpaper.ztui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.miberia.diywallpaper.R;

class TabView extends TextView
{
  /**
   * Page index read by TabClickListener through getIndex to choose the pager page.
   */
  int index;
  final TabPageIndicator indicator;

  public TabView(TabPageIndicator indicator, Context context)
  {
    super(context, null, R.attr.vpiTabPageIndicatorStyle);
    this.indicator = indicator;
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    // Example: with maxTabWidth 200, a tab first measured at 260 is measured again at exactly 200.
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // Tabs wider than maxTabWidth are re-measured at exactly that width; 0 or less means no limit.
    if ((this.indicator.maxTabWidth > 0) && (getMeasuredWidth() > this.indicator.maxTabWidth))
      super.onMeasure(View.MeasureSpec.makeMeasureSpec(this.indicator.maxTabWidth, View.MeasureSpec.EXACTLY), heightMeasureSpec);
  }

  public int getIndex()
  {
    return this.index;
  }
}
