// Stand-in for Play services GoogleApiManager client holder (obfuscated x1.k_2, compile shim).
package x1;

public class k_2 {
    public com.google.android.gms.common.internal.BaseGmsClient i;

    public void e() {}
}
