/*
 * Lazily creates one SharedClient through ClientFactory and caches it in a static field.
 * getInstance reads the cache without locking and enters the synchronized getOrCreate only while
 * nothing is cached.
 */
package unnamed;

import android.content.Context;

public final class ServiceLocator {

    public static SharedClient cachedInstance;
    public static final ServiceLocator INSTANCE = new ServiceLocator();

    public static final SharedClient getInstance(Context context) {
        SharedClient instance = cachedInstance;
        return instance == null ? INSTANCE.getOrCreate(context) : instance;
    }

    public final synchronized SharedClient getOrCreate(Context context) {
        SharedClient instance;
        instance = cachedInstance;
        // Checks again under the lock so that two callers racing past the unlocked check do not
        // both create a client.
        if (instance == null) {
            context.getApplicationContext();
            instance = ClientFactory.createClient(context);
            cachedInstance = instance;
        }
        return instance;
    }
}
