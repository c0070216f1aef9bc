// Stand-in for the UMP SDK's provider of the consent information.
package consent;

public interface ConsentProvider {
  Object create();
}
