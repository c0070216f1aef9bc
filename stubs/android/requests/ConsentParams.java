// Stand-in for the UMP SDK's consent request parameters (the app sets none).
package requests;

public final class ConsentParams {
}
