/*
 * An immutable pair of int bounds with an inclusive flag. closed sets the flag to true and
 * halfOpen sets it to false, and neither checks that start does not exceed end.
 */
package unnamed;

public class Interval {
    public final int start;
    public final int end;
    public final boolean inclusive;

    public Interval(int start, int end, boolean inclusive) {
        this.start = start;
        this.end = end;
        this.inclusive = inclusive;
    }

    public static Interval closed(int start, int end) {
        return new Interval(start, end, true);
    }

    public static Interval halfOpen(int start, int end) {
        return new Interval(start, end, false);
    }
}
