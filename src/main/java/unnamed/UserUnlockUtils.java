/*
 * Reports whether the device user is unlocked, caching a true answer in a volatile flag so later
 * calls return at once. checkUserUnlocked uses double-checked locking on the class and fetches
 * UserManager lazily from the context. Because isCheckSupported always returns true, the flag
 * starts false and both wrappers always delegate.
 */
package unnamed;

import android.content.Context;
import android.os.UserManager;

public abstract class UserUnlockUtils {
    /**
     * False at start, since isCheckSupported returns true.
     */
    public static volatile boolean unlocked = !isCheckSupported();

    public static boolean isCheckSupported() {
        return true;
    }

    public static UserManager userManager;

    // Tries up to twice, since UserManager may throw a NullPointerException.
    public static boolean checkUserUnlocked(Context context) {
        if (unlocked) {
            return true;
        }
        synchronized (UserUnlockUtils.class) {
            if (!unlocked) {
                boolean result = false;
                for (int i = 1; i <= 2; i++) {
                    if (userManager == null) {
                        userManager = context.getSystemService(UserManager.class);
                    }
                    UserManager ums = userManager;
                    // A missing UserManager service counts as unlocked.
                    if (ums == null) {
                        result = true;
                        break;
                    }

                    try {
                        // Locked only when the user is both not unlocked and running; a user that
                        // is not running counts as unlocked.
                        if (!ums.isUserUnlocked() && ums.isUserRunning(android.os.Process.myUserHandle())) {
                            result = false;
                            break;
                        }
                    } catch (NullPointerException e) {
                        // Drops the cached manager so the next attempt fetches a new one. If both
                        // attempts throw, result stays false.
                        userManager = null;
                        continue;
                    }
                    result = true;
                    break;
                }
                if (result) {
                    userManager = null;
                }

                // Only true is cached, so a locked answer is queried again on the next call.
                if (result) {
                    unlocked = result;
                }
                return result;
            }
        }
        // Reached when another thread set the flag while this one waited for the lock.
        return true;
    }

    public static boolean isUserLocked(Context context) {
        if (!isCheckSupported()) {
            return false;
        }
        return !checkUserUnlocked(context);
    }

    public static boolean isUserUnlocked(Context context) {
        if (!isCheckSupported()) {
            return true;
        }
        return checkUserUnlocked(context);
    }
}
