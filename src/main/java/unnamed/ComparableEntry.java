/*
 * Map entry with a Comparable key and a changeable value, tied to an owning MapBuilder2. Entries
 * sort by key alone, while equality and hash use both key and value, as Map.Entry requires.
 * setValue asks the owner's checkMutable before it writes anything.
 */
package unnamed;

import java.util.Map;
import java.util.Objects;

public final class ComparableEntry implements Map.Entry, Comparable {
    public final MapBuilder2 owner;
    public final Comparable key;
    public Object value;

    public final Comparable getComparableKey() {
        return this.key;
    }

    /**
     * Compares keys only. Two entries with equal keys but different values compare as 0 yet are
     * not equal. The argument must be a ComparableEntry, or the cast throws.
     */
    public final int compareTo(Object o) {
        Comparable comparable;
        ComparableEntry comparableEntry = (ComparableEntry) o;
        comparable = comparableEntry.key;

        int ret = this.key.compareTo(comparable);
        return ret;
    }

    public final boolean equals(Object obj) {
        if ((obj == this)) {
            return true;
        }
        if (obj instanceof Map.Entry) {

            Object obj1 = this.key;
            Map.Entry entry = (Map.Entry) obj;
            Object obj2 = entry.getKey();
            if (ComparableEntry.equalsNullSafe(obj1, obj2)) {

                Object obj3 = this.value;
                Object obj4 = entry.getValue();
                if (ComparableEntry.equalsNullSafe(obj3, obj4)) {
                    return true;
                }
            }
        }
        return false;
    }

    public final Object getKey() {
        return this.key;
    }

    public final Object getValue() {
        return this.value;
    }

    /**
     * Key hash XOR value hash, with null counted as 0, so equal entries from other Map.Entry types
     * hash the same.
     */
    public final int hashCode() {
        int hashCode;
        Object obj;
        if (this.key == null) {
            hashCode = 0;
        } else {
            hashCode = this.key.hashCode();
        }
        obj = this.value;
        int i;
        if (obj == null) {
            i = 0;
        } else {
            i = obj.hashCode();
        }
        return (hashCode ^ i);
    }

    /**
     * checkMutable runs first, so if it throws, value stays as it was.
     */
    public final Object setValue(Object obj) {
        this.owner.checkMutable();
        Object oldValue = this.value;
        this.value = obj;
        return oldValue;
    }

    /**
     * Prints key=value, with null parts shown as "null".
     */
    public final java.lang.String toString() {
        char[] ch = {'=',};
        return key + new String(ch) + value;
    }

    /**
     * owner must be non-null; key and value may be null.
     */
    public ComparableEntry(MapBuilder2 ownerParam, Comparable key, Object value) {
        super();
        Objects.requireNonNull(ownerParam);
        this.owner = ownerParam;
        this.key = key;
        this.value = value;
    }

    /**
     * Two nulls are equal; a null never equals a non-null value.
     */
    public static final boolean equalsNullSafe(Object obj, Object obj2) {
        boolean ret;
        if (obj == null) {
            if (obj2 == null) {
                ret = true;
            } else {
                ret = false;
            }
        } else {
            ret = obj.equals(obj2);
        }
        return ret;
    }
}
