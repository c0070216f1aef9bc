// Stand-in for AndroidX ActivityResultCallback: receives a parsed activity result.
package d;

public interface b_2 {
    void g(Object result);
}
