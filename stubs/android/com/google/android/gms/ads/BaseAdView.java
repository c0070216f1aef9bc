// Stand-in for the Google Mobile Ads banner view base: a FrameLayout as tall as its ad size that shows a plain label once loaded.
package com.google.android.gms.ads;

import adrequest.RequestData;
import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class BaseAdView extends FrameLayout {
  private final TextView label;
  private AdSize size;
  private String adUnitId;

  public BaseAdView(Context context) {
    super(context);
    label = new TextView(context);
    label.setGravity(Gravity.CENTER);
    addView(label, new LayoutParams(-1, -1));
  }

  public void setAdSize(AdSize size) {
    this.size = size;
    requestLayout();
  }

  public void setAdUnitId(String adUnitId) {
    this.adUnitId = adUnitId;
  }

  public void loadAd(RequestData request) {
    if (size == null || adUnitId == null) {
      throw new IllegalStateException("The ad size and ad unit ID must be set before loadAd is called.");
    }
    label.setText("Ad");
  }

  @Override
  protected void onMeasure(int widthSpec, int heightSpec) {
    super.onMeasure(widthSpec, size == null ? heightSpec
        : MeasureSpec.makeMeasureSpec(Math.round(size.height * getResources().getDisplayMetrics().density), MeasureSpec.EXACTLY));
  }
}
