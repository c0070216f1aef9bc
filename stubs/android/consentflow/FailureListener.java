// Stand-in for the UMP SDK's consent-info-update failure listener.
package consentflow;

public interface FailureListener {
  void onFailure();
}
