// Stand-in for the Google Mobile Ads load error: a code and a message.
package adrequest;

public final class LoadError {
  public final int code;
  public final String message;

  public LoadError(int code, String message) {
    this.code = code;
    this.message = message;
  }
}
