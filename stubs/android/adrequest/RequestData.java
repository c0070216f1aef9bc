// Stand-in for the Google Mobile Ads ad request, built from a RequestBuilder.
package adrequest;

public final class RequestData {
  public RequestData(RequestBuilder builder) {
  }
}
