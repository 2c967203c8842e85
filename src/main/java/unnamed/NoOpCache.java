/*
 * A cache that keeps nothing: put and clear do nothing, get always returns null and remove always
 * returns false, so every lookup misses.
 */
package unnamed;

import java.util.Map;

public final class NoOpCache implements StrongImageCache {
    @Override
    public ImageCache.CachedValue get(ImageCache.CacheKey key) {
        return null;
    }

    @Override
    public void put(ImageCache.CacheKey key, Renderable renderable, Map map, long size) {
    }

    @Override
    public void clear() {
    }

    @Override
    public boolean remove(ImageCache.CacheKey key) {
        return false;
    }
}
