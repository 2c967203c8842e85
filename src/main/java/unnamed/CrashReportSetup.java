/*
 * Turns on crash, error and ANR reporting according to feature checks, but only when SdkConfig
 * reports instrumentation enabled. initReporters registers one callback per feature. Each callback
 * acts only when passed true, so a false result leaves reporting untouched rather than switching
 * it off.
 */
package unnamed;

public final class CrashReportSetup {
    public static final CrashReportSetup INSTANCE = new CrashReportSetup();

    public static final void initReporters() {
        if (!SdkConfig.isInstrumentationEnabled()) {
            return;
        }

        FeatureManager featureManager = FeatureManager.INSTANCE;
        FeatureManager.checkFeature(FeatureManager.Feature.CrashReport, enabled -> enableCrashReports(enabled));
        FeatureManager.checkFeature(FeatureManager.Feature.ErrorReport, enabled -> enableErrorReports(enabled));
        FeatureManager.checkFeature(FeatureManager.Feature.AnrReport, enabled -> enableAnrReports(enabled));
    }

    public static final void enableCrashReports(boolean enabled) {
        if (enabled) {
            CrashReportHandler.Companion.enable();
            FeatureManager featureManager = FeatureManager.INSTANCE;
            // CrashShield and ThreadCheck are consulted only after crash reporting itself is on;
            // with crash reports disabled, neither is started.
            if (FeatureManager.isEnabled(FeatureManager.Feature.CrashShield)) {
                CrashShieldAnalyzer.enable();
                CrashShieldHandler.enable();
            }

            if (FeatureManager.isEnabled(FeatureManager.Feature.ThreadCheck)) {
                ThreadCheckHandler.enable();
            }
        }
    }

    public static final void enableErrorReports(boolean enabled) {
        if (enabled) {
            ErrorReportHandler.enable();
        }
    }

    public static final void enableAnrReports(boolean enabled) {
        if (enabled) {
            AnrReportHandler.start();
        }
    }
}
