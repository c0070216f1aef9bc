// Stand-in for the UMP SDK's consent-info-update success listener.
package consentflow;

public interface UpdateListener {
  void onUpdated();
}
