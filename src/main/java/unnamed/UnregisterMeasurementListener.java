/*
 * A queued task that, when a() runs, removes the stored listener from the st6 obtained from its
 * owner.
 */
package unnamed;

import java.util.Objects;

public final class UnregisterMeasurementListener extends q07 {
    public final v07 listener;
    public final k27 owner;

    public UnregisterMeasurementListener(
        k27 owner,
        v07 listener
    ) {
        super(owner, true);
        this.listener = listener;
        // owner must be non-null, or requireNonNull throws NullPointerException.
        Objects.requireNonNull(owner);
        this.owner = owner;
    }

    @Override
    public final void a() {
        ((st6) qu3.k(owner.j())).unregisterOnMeasurementEventListener(listener);
    }
}
