/*
 * Wraps the handling of one event in a Runnable: run first makes the service's processor ready,
 * then passes it the stored event and name, in that order.
 */
package unnamed;

import com.google.android.gms.measurement.internal.zzbg;

import java.util.Objects;

public final class ServiceEventTask implements Runnable {
    public final zzbg event;
    public final String name;
    public final EventService service;

    public ServiceEventTask(EventService service, zzbg event, String name) {
        this.event = event;
        this.name = name;
        // Only the service is null-checked; event and name are stored as given.
        Objects.requireNonNull(service);
        this.service = service;
    }

    @Override // java.lang.Runnable
    public final void run() {
        EventService service = this.service;
        service.getProcessor().ensureReady();
        service.getProcessor().handleEvent(this.event, this.name);
    }
}
