/*
 * Resets a ResetTarget by calling update with null when run, and returns null; the source argument
 * is not stored.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class TargetResetCallable implements Callable {
    public final ResetTarget target;

    public TargetResetCallable(ResetTarget target, ResetSource source) {
        this.target = target;
    }

    @Override
    public final Object call() {
        this.target.update(null);
        return null;
    }
}
