package unnamed;

public abstract class LockFactory {
    public static final LockSymbol noOwner = new LockSymbol("NO_OWNER");

    public static final LockSymbol alreadyLockedByOwner = new LockSymbol("ALREADY_LOCKED_BY_OWNER");

    public static final MutexLock createLock(boolean locked) {
        return new MutexLockImpl(locked);
    }

    // Bit 0 of the mask means the caller left "locked" at its default of false.
    public static MutexLock createLockDefault(boolean locked, int mask, Object unused) {
        boolean value;
        if ((mask & 1) != 0) {
            value = false;
        } else {
            value = locked;
        }
        return createLock(value);
    }

    public static final LockSymbol getNoOwner() {
        return noOwner;
    }
}
