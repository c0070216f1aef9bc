// Stand-in for AndroidX SwipeRefreshLayout.OnRefreshListener (obfuscated A0.j_2).
package A0;

public interface j_2 {
    void onRefresh();
}
