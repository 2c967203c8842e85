/*
 * Contract for loaders that report whether they handle a model and build LoadData for it at a
 * width, height and options; LoadData bundles a fetcher with a source key and alternate keys.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

public interface ModelLoader {

    public static class LoadData {
        public final LoadFetcher fetcher;
        public final List alternateKeys;
        public final LoadKey key;

        public LoadData(LoadFetcher fetcherParam, LoadKey sourceKeyParam) {
            // With no alternate keys, Collections.emptyList, which is immutable, is stored.
            this(fetcherParam, Collections.emptyList(), sourceKeyParam);
        }

        public LoadData(LoadFetcher fetcherParam, List alternateKeysParam, LoadKey sourceKeyParam) {
            // Each argument goes through Checks.checkNotNull before it is stored.
            this.fetcher = (LoadFetcher) Checks.checkNotNull(fetcherParam);
            this.alternateKeys = (List) Checks.checkNotNull(alternateKeysParam);
            this.key = (LoadKey) Checks.checkNotNull(sourceKeyParam);
        }
    }

    LoadData buildLoadData(Object model, int width, int height, EncodeOptions options);

    boolean handles(Object model);
}
