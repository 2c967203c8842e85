/*
 * Caches one ValueSerializer per Java class, computing it from the KClass on first request.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;

public final class ClassKeyedCache implements KeyedCache {
    public final ConcurrentHashMap cache;
    public final Function1 compute;

    public ClassKeyedCache(Function1 compute) {
        Intrinsics.checkNotNullParameter(compute, "compute");
        this.compute = compute;
        this.cache = new ConcurrentHashMap();
    }

    @Override
    public ValueSerializer getOrCreate(KClass key) {
        Intrinsics.checkNotNullParameter(key, "key");
        ConcurrentHashMap map = this.cache;
        Class javaClass = JvmClassMappingKt.getJavaClass(key);
        Object entry = map.get(javaClass);
        if (entry == null) {
            entry = new CacheEntry((ValueSerializer) this.compute.invoke(key));
            // Two threads that miss together may both compute. putIfAbsent keeps the first stored
            // entry, and the losing thread returns that one, so all callers share a single value.
            Object previous = map.putIfAbsent(javaClass, entry);
            if (previous != null) {
                entry = previous;
            }
        }

        return ((CacheEntry) entry).value;
    }
}
