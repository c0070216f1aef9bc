// Stand-in for the Google Mobile Ads banner size, in dp (the banner view takes the height; its width spans the parent).
package V0;

public final class h {
  public static final h k = new h(320, 50);
  final int height;
  // Set by the app for an anchored adaptive size.
  public boolean d;

  public h(int widthDp, int heightDp) {
    height = heightDp;
  }
}
