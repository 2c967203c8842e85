/*
 * Keeps one shared map of platform version entries. Each synchronized call to getPlatformVersions
 * writes the "java" entry into it and returns that same map instance, so callers' edits are
 * shared.
 */
package unnamed;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public abstract class PlatformVersions {
    public static final Map platformVersions;

    static {
        new HashSet(Arrays.asList("native", "unity"));
        platformVersions = new HashMap();
        new TaggedLogger("PlayCoreVersion");
    }

    public static synchronized Map getPlatformVersions() {
        Map map;
        map = platformVersions;
        map.put("java", 20002);
        return map;
    }
}
