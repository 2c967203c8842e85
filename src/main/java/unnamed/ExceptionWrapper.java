/*
 * Holds a Throwable with a handled flag that threads can read and set at most once. The flag is an
 * int changed through a static AtomicIntegerFieldUpdater.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;
import kotlin.jvm.internal.DefaultConstructorMarker;

public class ExceptionWrapper {
    /**
     * The updater finds its field by name through reflection. Renaming _handled$volatile, or
     * making it non-volatile or not an int, breaks class initialization.
     */
    public static final AtomicIntegerFieldUpdater HANDLED_UPDATER = AtomicIntegerFieldUpdater.newUpdater(ExceptionWrapper.class, "_handled$volatile");
    private volatile int _handled$volatile;
    public final Throwable exception;

    public ExceptionWrapper(Throwable th, boolean z) {
        this.exception = th;
        this._handled$volatile = z ? 1 : 0;
    }

    // Default-argument bridge: bit 2 of the mask means the handled flag was omitted.
    public ExceptionWrapper(Throwable th, boolean z, int i, DefaultConstructorMarker defaultArgs) {
        this(th, (i & 2) != 0 ? false : z);
    }

    public static final AtomicIntegerFieldUpdater getHandledUpdater() {
        return HANDLED_UPDATER;
    }

    public final boolean isHandled() {
        return HANDLED_UPDATER.get(this) != 0;
    }

    public final boolean markHandled() {
        // Compare-and-set from 0 to 1: only the first caller gets true. Later calls, or any call
        // on a wrapper built as handled, get false.
        return HANDLED_UPDATER.compareAndSet(this, 0, 1);
    }

    @Override
    public String toString() {
        return DebugStrings.simpleClassName(this) + '[' + this.exception + ']';
    }
}
