/*
 * Declares one Feature named CLIENT_TELEMETRY at version 1. The array holds that same instance as
 * its only element.
 */
package unnamed;

import com.google.android.gms.common.Feature;

public abstract class TelemetryFeatures {
    public static final Feature CLIENT_TELEMETRY_FEATURE;
    public static final Feature[] TELEMETRY_FEATURES;

    static {
        Feature feature = new Feature("CLIENT_TELEMETRY", 1L);
        CLIENT_TELEMETRY_FEATURE = feature;
        TELEMETRY_FEATURES = new Feature[]{feature};
    }
}
