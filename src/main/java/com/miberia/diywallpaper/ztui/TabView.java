package com.miberia.diywallpaper.ztui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.miberia.diywallpaper.R;

class TabView extends TextView
{
  int index;
  final TabPageIndicator indicator;

  public TabView(TabPageIndicator paramTabPageIndicator, Context paramContext)
  {
    super(paramContext, null, R.attr.vpiTabPageIndicatorStyle);
    this.indicator = paramTabPageIndicator;
  }

  @Override
  public void onMeasure(int paramInt1, int paramInt2)
  {
    super.onMeasure(paramInt1, paramInt2);
    // 1073741824 is MeasureSpec.EXACTLY. Tabs wider than maxTabWidth are re-measured at exactly
    // that width; 0 or less means no limit.
    if ((this.indicator.maxTabWidth > 0) && (getMeasuredWidth() > this.indicator.maxTabWidth))
      super.onMeasure(View.MeasureSpec.makeMeasureSpec(this.indicator.maxTabWidth, 1073741824), paramInt2);
  }

  public int getIndex()
  {
    return this.index;
  }
}
