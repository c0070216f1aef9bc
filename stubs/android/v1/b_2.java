// Stand-in for Play services ConnectionResult (obfuscated v1.b_2): a status code.
package v1;

public class b_2 {
    public final int a;

    public b_2(int a) { this.a = a; }
}
