/*
 * Exposes path settings plus the base, model, cache, output, log and temp directories as File
 * objects.
 */
package unnamed;

import java.io.File;

public interface PathProvider {
    PathConfig.Settings getSettings();

    File modelDir();

    File cacheDir();

    File outputDir();

    File logDir();

    File tempDir();

    File baseDir();
}
