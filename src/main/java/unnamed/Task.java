/*
 * Lifecycle hooks that all default to no-ops; executeSuspend returns Unit.INSTANCE at once without
 * suspending.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.Unit;

public interface Task {
    default void complete() {
    }

    default Object executeSuspend(Continuation continuation) {
        Unit unit;
        unit = Unit.INSTANCE;
        return unit;
    }

    default void reset() {
    }

    default void start() {
    }
}
