// Stand-in for a Play services API client type (obfuscated x1.i, compile shim).
package x1;

public interface i {
}
