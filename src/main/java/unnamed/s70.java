/*
 * A closed range over comparable values. a tests start <= t <= endInclusive with compareTo, so for
 * the range 2..5 the value 5 is inside and 6 is not; b reports 5..2 as empty because start
 * compares above endInclusive.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public interface s70<T extends Comparable<? super T>> {
    T getEndInclusive();

    T getStart();

    boolean isEmpty();

    public abstract class a {
        public static <T extends Comparable<? super T>> boolean a(s70<T> closedRange, T t) {
            Intrinsics.checkNotNullParameter(t, "value");
            return t.compareTo(closedRange.getStart()) >= 0 && t.compareTo(closedRange.getEndInclusive()) <= 0;
        }

        public static <T extends Comparable<? super T>> boolean b(s70<T> closedRange) {
            return closedRange.getStart().compareTo(closedRange.getEndInclusive()) > 0;
        }
    }
}
