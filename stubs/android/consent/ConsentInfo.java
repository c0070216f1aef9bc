// Stand-in for the UMP SDK's ConsentInformation interface: whether ads may be requested, and the consent status.
package consent;

public interface ConsentInfo {
  boolean canRequestAds();

  int getConsentStatus();
}
