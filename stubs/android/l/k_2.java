// Stand-in for a Play services holder (obfuscated l.k_2, compile shim): the client it holds in h.
package l;

public class k_2 {
    public Object h;
}
