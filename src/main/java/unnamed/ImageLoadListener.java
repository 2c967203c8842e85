/*
 * Callbacks for one image load: onLoadFailed receives the GlideException, and onResourceReady
 * receives the loaded resource along with its tr0 data source.
 */
package unnamed;

import com.bumptech.glide.load.engine.GlideException;

public interface ImageLoadListener {
    boolean onLoadFailed(GlideException e, Object obj, k65 target, boolean isFirstResource);

    boolean onResourceReady(Object obj, Object model, k65 target, tr0 dataSource, boolean isFirstResource);

}
