/*
 * Gives composable code one TimelineState per call site, created once and reused across
 * recompositions.
 */
package com.obvinix.ven.model.videoedit;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

public final class TimelineStateKt {
    public static final TimelineState rememberTimelineState(Composer composer, int changed) {
        composer.startReplaceGroup(156415906);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(156415906, changed, -1, "com.obvinix.ven.model.videoedit.rememberTimelineState (TimelineState.kt:76)");
        }
        composer.startReplaceGroup(1849434622);
        Object remembered = composer.rememberedValue();
        // The empty sentinel means nothing is stored yet, so a new state is created and
        // remembered. Later passes get the same object back.
        if (remembered == Composer.Companion.getEmpty()) {
            remembered = new TimelineState();
            composer.updateRememberedValue(remembered);
        }
        TimelineState timelineState = (TimelineState) remembered;
        composer.endReplaceGroup();
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        // Groups close inner first, then outer, the reverse of their start order, which keeps the
        // composer's group nesting balanced.
        composer.endReplaceGroup();
        return timelineState;
    }
}
