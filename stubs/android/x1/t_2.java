// Stand-in for Play services sign-in callback holder (obfuscated x1.t_2, compile shim): o receives a connection result.
package x1;

public class t_2 {
    public Sink o;

    public interface Sink {
        void b(com.google.android.gms.common.ConnectionResult result);
    }
}
