/*
 * Defers building an sx7 tagged "internal.appMetadata" until call() runs. That sx7 wraps a db7
 * made from the stored metadata source and package name.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class AppMetadataTask implements Callable {
    public final hb7 metadataSource;
    public final String packageName;
    public AppMetadataTask(hb7 metadataSource, String str) {
        this.metadataSource = metadataSource;
        this.packageName = str;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        return new sx7("internal.appMetadata", new db7(this.metadataSource, this.packageName));
    }
}
