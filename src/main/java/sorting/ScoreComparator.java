package sorting;

import java.util.Comparator;

/** Orders Object[] rows by the Integer at index, highest first; ties keep their order. */
@SuppressWarnings("rawtypes")
public final class ScoreComparator implements Comparator {
    public final int index;

    public ScoreComparator(int index) {
        this.index = index;
    }

    @Override
    public int compare(Object a, Object b) {
        return Integer.compare((Integer) ((Object[]) b)[index], (Integer) ((Object[]) a)[index]);
    }
}
