// Stand-in for Play services BaseGmsClient (obfuscated w1.c_2, compile shim): e(reason) disconnects.
package w1;

public class c_2 {
    public void e(String reason) {}
}
