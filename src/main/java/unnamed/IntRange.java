/*
 * An immutable int range with step 1, whose bounds are held by IntProgressionBase. Equality,
 * hashing, containment and emptiness are all derived from first and last.
 */
package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * A range of values of type `Int`.
 */
public final class IntRange extends IntProgressionBase implements ClosedRange<Integer> {
    /**
     * Creates a range from the specified [first] and [last] values.
     */
    public IntRange(int first, int last) {
        super(first, last, 1);
    }

    @Override
    public boolean equals(Object other) {
        if (other instanceof IntRange) {
            // Any two empty ranges are equal whatever their bounds; for example, 5..2 equals 1..0.
            if (isEmpty() && ((IntRange) other).isEmpty()) return true;
            return getFirst() == ((IntRange) other).getFirst() && getLast() == ((IntRange) other).getLast();
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Returning -1 for every empty range keeps hashing consistent with equals. A non-empty
        // range such as 1..3 hashes to 31*1+3 = 34.
        if (isEmpty()) return -1;
        return 31 * getFirst() + getLast();
    }

    @Override
    public Integer getStart() {
        return getFirst();
    }

    @Override
    public Integer getEndInclusive() {
        return getLast();
    }

    public boolean contains(int value) {
        // Both ends are included. On an empty range first exceeds last, so no value passes.
        return getFirst() <= value && value <= getLast();
    }

    @Override
    public boolean isEmpty() {
        return getFirst() > getLast();
    }

    @Override
    public String toString() {
        return getFirst() + ".." + getLast();
    }

    public static final class Companion {

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public Companion() {
        }

        public IntRange getEmpty() {
            return IntRange.getEmpty();
        }
    }

    public static final Companion Companion = new Companion(null);

    /**
     * Because 1 > 0, this range is empty, and toString prints it as 1..0.
     */
    public static final IntRange EMPTY = new IntRange(1, 0);

    /**
     * An empty range of values of type Int.
     */
    public static IntRange getEmpty() {
        return EMPTY;
    }
}
