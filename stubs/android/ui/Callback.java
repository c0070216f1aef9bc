// Stand-in for an AndroidX callback marker interface (no members are called).
package ui;

public interface Callback {
}
