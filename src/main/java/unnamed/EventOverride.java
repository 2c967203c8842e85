/*
 * Describes an event override as an override type plus a tf1 payload. Instances are built through
 * the abstract Builder, and builder() hands out the ir.b implementation.
 */
package unnamed;

import android.util.SparseArray;

public abstract class EventOverride {
    /**
     * Each constant carries a numeric code, and BY_CODE maps codes back to constants; for example,
     * code 5 gives EVENT_OVERRIDE. A code that is not listed, such as 1, finds nothing in the
     * SparseArray.
     */
    public enum OverrideType {
        NOT_SET(0),
        EVENT_OVERRIDE(5);

        public final int code;
        public static final SparseArray<OverrideType> BY_CODE;
        static {
            OverrideType notSet = NOT_SET;
            OverrideType eventOverride = EVENT_OVERRIDE;
            OverrideType[] values = {notSet, eventOverride};
            BY_CODE = new SparseArray<OverrideType>();

            for (OverrideType type : values) {
                BY_CODE.put(type.code, type);
            }
        }
        OverrideType(int code) {
            this.code = code;
        }
    }

    public static EventOverride.Builder builder() {
        return new ir.b();
    }
    public abstract tf1 getPayload();
    public abstract EventOverride.OverrideType getOverrideType();

    public abstract static class Builder {
        public abstract EventOverride build();
        public abstract Builder setOverrideType(EventOverride.OverrideType value);
        public abstract Builder setPayload(tf1 value);
    }
}
