// Stand-in for the UMP SDK's form-dismissed listener: the consent step is over.
package consentflow;

public interface CompletionListener {
  void onComplete();
}
