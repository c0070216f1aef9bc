// Stand-in for AndroidX Observer: receives each new value of a MutableLiveData.
package androidx.lifecycle;

public interface Observer<T> {
    void onChanged(T value);
}
