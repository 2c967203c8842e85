/*
 * A queued task that, when a() runs, sends one health data entry with a fixed first argument of 5
 * to the st6 obtained from its owner.
 */
package unnamed;

import java.util.Objects;

public final class HealthDataEvent extends q07 {
    public final String tag;
    public final Object payload;
    public final k27 owner;

    /**
     * Only tag and payload are kept; the other arguments are not stored. owner must be non-null,
     * or requireNonNull throws NullPointerException.
     */
    public HealthDataEvent(
        k27 owner,
        boolean includeMetadata,
        int count,
        String tag,
        Object payload,
        Object marker1,
        Object marker2
    ) {
        super(owner, false);
        this.tag = tag;
        this.payload = payload;
        Objects.requireNonNull(owner);
        this.owner = owner;
    }

    @Override
    public final void a() {
        st6 service = (st6) qu3.k(owner.j());
        // The last two value slots always receive J0 of null, so only payload carries data.
        service.logHealthData(
            5,
            tag,
            ri3.J0(payload),
            ri3.J0(null),
            ri3.J0(null)
        );
    }
}
