/*
 * Opens a Compose screen and hands it five strings that arrive as intent extras: audioPath,
 * voiceId, jobId, source and originPath. Launcher.start copies those keys from a caller's Bundle
 * into the intent. The constructor pairs each key with a reader that pulls the String back out of
 * the intent. onCreate gathers the five getter results into one StyleLocalValues and provides it
 * through a composition local to the shared content. Each key name is written both in the
 * constructor and in Launcher.start, so the two spellings must stay identical.
 */
package com.obvinix.ven.ui.aihuman;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.CompositionLocalKt;
import androidx.compose.runtime.ProvidedValue;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.runtime.internal.StabilityInferred;

import com.obvinix.ven.base.BaseActivityVBind;
import com.obvinix.ven.databinding.LayoutComposeContainerBinding;

import unnamed.ActivityIntents;
import unnamed.ComposableSingletons;
import unnamed.StyleLocalHolder;
import unnamed.StyleLocalValues;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.TuplesKt;
import kotlin.LazyThreadSafetyMode;

@StabilityInferred(parameters = 0)
public final class VoiceClonePreviewActivity extends BaseActivityVBind<LayoutComposeContainerBinding> {
    public static final int $stable;
    public static final Launcher Companion = new Launcher();
    /**
     * One holder per extra, each built in the constructor around a reader for one key; the
     * matching getter reads its value through getValue.
     */
    public final Lazy audioPathLazy;
    public final Lazy jobIdLazy;
    public final Lazy originPathLazy;
    public final Lazy sourceLazy;
    public final Lazy voiceIdLazy;

    public VoiceClonePreviewActivity() {
        // Each key string below must equal the one written in Launcher.start. A mismatch raises no
        // error: the getter just returns null, because the reader finds no extra under that key.
        LazyThreadSafetyMode mode = LazyThreadSafetyMode.NONE;
        this.audioPathLazy = LazyKt.lazy(mode, new AudioPathExtraReader(this, String.class, "audioPath"));
        this.voiceIdLazy = LazyKt.lazy(mode, new VoiceIdExtraReader(this, String.class, "voiceId"));
        this.jobIdLazy = LazyKt.lazy(mode, new JobIdExtraReader(this, String.class, "jobId"));
        this.sourceLazy = LazyKt.lazy(mode, new SourceExtraReader(this, String.class, "source"));
        this.originPathLazy = LazyKt.lazy(mode, new OriginPathExtraReader(this, String.class, "originPath"));
    }

    /**
     * Returns null when the intent has no audioPath extra or holds it as a CharSequence that is
     * not a String; the other four getters behave the same for their keys.
     */
    public final String getAudioPath() {
        return (String) this.audioPathLazy.getValue();
    }

    public final String getVoiceId() {
        return (String) this.voiceIdLazy.getValue();
    }

    public final String getJobId() {
        return (String) this.jobIdLazy.getValue();
    }

    public final String getSource() {
        return (String) this.sourceLazy.getValue();
    }

    public final String getOriginPath() {
        return (String) this.originPathLazy.getValue();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((LayoutComposeContainerBinding) getBinding()).composeView.setContent((Function2) ComposableLambdaKt.composableLambdaInstance(535205763, true, new Function2() {
            public final void content(Composer composer, int changed) {
                // Compose skip check: with changed = 2, 2 & 3 is 2, so a skipping composer skips
                // the whole group and the getters are not called again. Values such as 0 or 1 run
                // the body.
                if ((changed & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // The start and end trace calls sit under the same check, so they run as a
                    // pair.
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(535205763, changed, -1,
                                "com.obvinix.ven.ui.aihuman.VoiceClonePreviewActivity.onCreate.<anonymous>.<anonymous> (VoiceClonePreviewActivity.kt:43)");
                    }
                    // Hands the launch extras to the compose content through a composition local
                    CompositionLocalKt.CompositionLocalProvider(StyleLocalHolder.getLocal()
                            .provides(new StyleLocalValues(VoiceClonePreviewActivity.this.getAudioPath(),
                            VoiceClonePreviewActivity.this.getVoiceId(),
                            VoiceClonePreviewActivity.this.getJobId(),
                            VoiceClonePreviewActivity.this.getSource(),
                            VoiceClonePreviewActivity.this.getOriginPath())), ComposableSingletons.INSTANCE.getContent(), composer,
                            ProvidedValue.$stable | 0x30);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
            }

            @Override
            public Object invoke(Object composer, Object changed) {
                // Adapts the generic two-argument call to content by casting the composer and
                // unboxing changed to an int.
                content((Composer) composer, ((Number) changed).intValue());
                return Unit.INSTANCE;
            }
        }));
    }

    /** Opens the screen as Companion.start does, for callers that name it on the class. */
    public static void start(Context context, Bundle extras) {
        Companion.start(context, extras);
    }

    public static final class Launcher {

        public Launcher() {
        }

        /**
         * Reads each of the five keys from extras as a String, and a missing key or a null bundle
         * puts null under that key. Example: extras holding only voiceId = v1 give an intent whose
         * voiceId is v1 while the other four getters return null.
         */
        public final void start(Context context, Bundle extras) {
            Intent intent = ActivityIntents.prepare(new Intent(context, VoiceClonePreviewActivity.class));
            ActivityIntents.putExtra(intent, TuplesKt.to("audioPath", extras != null ? extras.getString("audioPath") : null));
            ActivityIntents.putExtra(intent, TuplesKt.to("voiceId", extras != null ? extras.getString("voiceId") : null));
            ActivityIntents.putExtra(intent, TuplesKt.to("jobId", extras != null ? extras.getString("jobId") : null));
            ActivityIntents.putExtra(intent, TuplesKt.to("source", extras != null ? extras.getString("source") : null));
            ActivityIntents.putExtra(intent, TuplesKt.to("originPath", extras != null ? extras.getString("originPath") : null));
            ActivityIntents.launch(intent, context);
        }
    }

    static {
        $stable = 8;
    }
}
