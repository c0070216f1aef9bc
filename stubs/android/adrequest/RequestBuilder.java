// Stand-in for the Google Mobile Ads request builder (nothing to set here).
package adrequest;

public final class RequestBuilder {
  public RequestBuilder(int unused) {
  }
}
