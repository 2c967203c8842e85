/*
 * Immutable map from Key2 to values, changed only through Builder. A builder starts from an empty
 * map or from toMutableMap of an existing map or Extras, adds or removes entries, and build passes
 * its map through toReadOnlyMap into a new Extras. Equality and hash code depend only on the
 * entries.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class Extras {

    public final Map data;
    public static final Companion COMPANION = new Companion(null);

    /**
     * Shared instance built from an empty builder, so it holds no entries.
     */
    public static final Extras EMPTY = new Builder().build();

    /**
     * The DefaultArgs argument is ignored.
     */
    public Extras(Map data, DefaultConstructorMarker defaultArgs) {
        this(data);
    }

    public static final Map access$getData(Extras wf) {
        return wf.data;
    }

    public Extras(Map data) {
        this.data = data;
    }

    /**
     * Key2 keeps Object equality, so a lookup finds a value only with the same Key2 instance that
     * stored it.
     */
    public static final class Key2 {

        public final Object value;
        public static final Companion COMPANION = new Companion(null);

        public Key2(Object obj) {
            this.value = obj;
        }

        public final Object getValue() {
            return this.value;
        }

        public static final class Companion {
            public Companion(DefaultConstructorMarker defaultArgs) {
                this();
            }

            public Companion() {
            }
        }
    }

    public final Map getData() {
        return this.data;
    }

    /**
     * Returns null when the key is absent.
     */
    public final Object get(Key2 key2) {
        return this.data.get(key2);
    }

    /**
     * Later edits go to the builder's own map, so this Extras stays as it was.
     */
    public final Builder toBuilder() {
        return new Builder(this);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Extras)) {
            return false;
        }
        Extras other = (Extras) obj;
        return Intrinsics.areEqual(this.data, other.data);
    }

    @Override
    public int hashCode() {
        return this.data.hashCode();
    }

    @Override
    public String toString() {
        return "Extras(data=" + this.data + ')';
    }

    public static final class Builder {
        public final Map data;

        public Builder() {
            this.data = new LinkedHashMap();
        }

        public Builder(Map map) {
            this.data = MapBuilder.toMutableMap(map);
        }

        public Builder(Extras wf) {
            this.data = MapBuilder.toMutableMap(Extras.access$getData(wf));
        }

        /**
         * A null value removes the key instead of storing null, so built maps never hold null
         * values from this method. Returns the builder for chaining.
         */
        public final Builder put(Key2 key2, Object obj) {
            if (obj != null) {
                this.data.put(key2, obj);
            } else {
                this.data.remove(key2);
            }
            return this;
        }

        public final Extras build() {
            return new Extras(MapsJVM.toReadOnlyMap(this.data), null);
        }
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultArgs) {
            this();
        }

        public Companion() {
        }
    }
}
