// Stand-in for the Google Mobile Ads banner size, in dp (the banner view takes the height; its width spans the parent).
package com.google.android.gms.ads;

public final class AdSize {
  public static final AdSize INVALID = new AdSize(0, 0);
  final int height;
  // Set by the app for an anchored adaptive size.
  public boolean d;

  public AdSize(int widthDp, int heightDp) {
    height = heightDp;
  }
}
