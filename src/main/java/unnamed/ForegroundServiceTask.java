/*
 * A scheduled task bound to a pool whose run simply calls execute on the required non-null
 * TaskTarget.
 */
package unnamed;

import java.util.Objects;

public final class ForegroundServiceTask extends ScheduledTask {
    public final TaskTarget service;

    public ForegroundServiceTask(TaskTarget service, TaskPool pool) {
        super(pool);
        Objects.requireNonNull(service);
        this.service = service;
    }

    @Override
    public final void run() {
        this.service.execute();
    }
}
