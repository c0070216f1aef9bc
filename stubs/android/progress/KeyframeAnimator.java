// Stand-in for a Material indeterminate progress animator delegate (compile shim): frame index over spec.frames.
package progress;

public class KeyframeAnimator {
    public int frameIndex;
    public boolean dirty;
    public final Spec spec = new Spec();

    public static class Spec {
        public int[] frames;
    }
}
