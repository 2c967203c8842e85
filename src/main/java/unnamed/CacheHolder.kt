/*
 * The one disk cache that home banner videos stream through, so a looping clip is fetched once:
 * <root>/temp_video_cache/banner_cache, oldest entries dropped beyond 200 MB.
 */
package unnamed

import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor
import androidx.media3.datasource.cache.SimpleCache
import com.obvinix.ven.ObviNixVikPeaApp
import java.io.File

object CacheHolder {
    private val cache by lazy {
        SimpleCache(
            File(StoragePaths.getBaseDir(), "temp_video_cache/banner_cache"),
            LeastRecentlyUsedCacheEvictor(200L * 1024 * 1024),
            StandaloneDatabaseProvider(ObviNixVikPeaApp.getInstance()!!)
        )
    }

    fun cache(): SimpleCache = cache
}
