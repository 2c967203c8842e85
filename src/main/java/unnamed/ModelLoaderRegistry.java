/*
 * Finds model loaders for a model object by its runtime class. The p93 factory supplies the
 * loaders for each class, and they are cached as unmodifiable lists. Each lookup then keeps only
 * the loaders whose b check accepts the given object. Registering a factory clears the whole
 * cache, so later lookups rebuild from the factory.
 */
package unnamed;

import androidx.core.util.Pools;

import com.bumptech.glide.Registry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModelLoaderRegistry {
    public final LoaderCache cache;
    public final p93 factory;
    public ModelLoaderRegistry(p93 multiModelLoaderFactory) {
        this.cache = new LoaderCache();
        this.factory = multiModelLoaderFactory;
    }
    /**
     * Fills the cache lazily on a miss. Because the method is synchronized, two threads cannot
     * both miss and make putLoaders throw on the second insert.
     */
    public final synchronized List getCachedModelLoaders(Class cls) {
        List loaders = this.cache.getLoaders(cls);
        if (loaders == null) {
            loaders = Collections.unmodifiableList(this.factory.e(cls));
            this.cache.putLoaders(cls, loaders);
        }
        return loaders;
    }
    public static class LoaderCache {
        public final Map<Class<?>, CachedLoaders> loaders = new HashMap<>();

        public static class CachedLoaders {
            public final List loaders;
            public CachedLoaders(List list) {
                this.loaders = list;
            }
        }

        public LoaderCache() {
        }

        public void clear() {
            this.loaders.clear();
        }

        public List getLoaders(Class cls) {
            CachedLoaders cachedLoaders = this.loaders.get(cls);
            if (cachedLoaders == null) {
                return null;
            }
            return cachedLoaders.loaders;
        }

        public void putLoaders(Class cls, List list) {
            // An existing entry is never replaced, because putting the same class twice throws.
            // Callers must check getLoaders first.
            if (this.loaders.put(cls, new CachedLoaders(list)) != null) {
                throw new IllegalStateException("Already cached loaders for model: " + cls);
            }
        }
    }

    public synchronized void register(Class modelClass, Class dataClass, y73 modelLoaderFactory) {
        this.factory.b(modelClass, dataClass, modelLoaderFactory);
        // Cached lists may not include the new factory's loaders, so the cache is dropped after
        // every registration.
        this.cache.clear();
    }
    public synchronized List getModelLoaders(Class cls) {
        return this.factory.g(cls);
    }

    public List findModelLoaders(Object obj) {
        List cachedModelLoaders = getCachedModelLoaders(classOf(obj));
        if (cachedModelLoaders.isEmpty()) {
            throw new Registry.NoModelLoaderAvailableException(obj);
        }
        int size = cachedModelLoaders.size();
        List matchingLoaders = Collections.emptyList();
        boolean isFirstMatch = true;
        for (int i = 0; i < size; i++) {
            x73 modelLoader = (x73) cachedModelLoaders.get(i);
            if (modelLoader.b(obj)) {
                if (isFirstMatch) {
                    // The result list is allocated only on the first match, sized to the loaders
                    // still left. For example, 5 loaders with the first match at index 2 give
                    // capacity 3. With no match it stays the shared empty list, and the method
                    // throws.
                    matchingLoaders = new ArrayList<>(size - i);
                    isFirstMatch = false;
                }
                matchingLoaders.add(modelLoader);
            }
        }
        if (matchingLoaders.isEmpty()) {
            throw new Registry.NoModelLoaderAvailableException(obj, cachedModelLoaders);
        }
        return matchingLoaders;
    }
    public static Class<?> classOf(Object obj) {
        return obj.getClass();
    }

    public ModelLoaderRegistry(Pools.Pool pool) {
        this(new p93(pool));
    }
}
