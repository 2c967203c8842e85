/*
 * Opens an enhancer Compose screen for a file path and a model type. Companion.start writes the
 * path under "videopath" and the type under "modeltype" as intent extras, launches the activity
 * and saves a launch date through DataHelper. The activity reads those extras back through two
 * lazy readers, VideoPathLazy and ModelTypeLazy, and onCreate sets a composable that provides an
 * EnhancerArgs built from them through a composition local around the PhotoEnhancerComposables
 * content. The keys used in start must match the keys given to the readers in the constructor, or
 * both values come back null.
 */
package com.obvinix.ven.ui.photoenhance;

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
import com.obvinix.ven.common.utils.DataHelper;
import com.obvinix.ven.databinding.LayoutComposeContainerBinding;

import unnamed.ActivityIntents;
import unnamed.AiTaskTypes;
import kotlin.TuplesKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.EnhancerArgs;
import unnamed.EnhancerLocals;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.Lazy;
import kotlin.jvm.internal.Intrinsics;
import unnamed.PhotoEnhancerComposables;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

@StabilityInferred(parameters = 0)
public final class PhotoEnhancerActivity extends BaseActivityVBind<LayoutComposeContainerBinding> {
    public static final int $stable = 8;
    public static final PhotoEnhancerActivity.Companion Companion = new PhotoEnhancerActivity.Companion(null);
    public final Lazy modelTypeLazy;
    public final Lazy videoPathLazy;

    public PhotoEnhancerActivity() {
        LazyThreadSafetyMode mode = LazyThreadSafetyMode.NONE;
        // Only the readers are built here; they fetch the intent in their own invoke, so the
        // extras are looked up when a getter asks for its value, which happens during composition
        // after onCreate.
        this.modelTypeLazy = LazyKt.lazy(mode, new ModelTypeLazy(this, AiTaskTypes.AiModelTypes.class, "modeltype"));
        this.videoPathLazy = LazyKt.lazy(mode, new VideoPathLazy(this, String.class, "videopath"));
    }

    private final AiTaskTypes.AiModelTypes getModelType() {
        return (AiTaskTypes.AiModelTypes) this.modelTypeLazy.getValue();
    }

    public final String getVideoPath() {
        return (String) this.videoPathLazy.getValue();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((LayoutComposeContainerBinding) getBinding()).composeView.setContent((Function2) ComposableLambdaKt.composableLambdaInstance(2045483846, true, new Function2() {
            public final void content(Composer composer, int changed) {
                // Compose skip check: when the low two bits of changed equal 2 and the composer is
                // skipping, nothing has changed and skipToGroupEnd keeps the prior output;
                // otherwise the body runs.
                if ((changed & 3) != 2 || !composer.getSkipping()) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(2045483846, changed, -1, "com.obvinix.ven.ui.photoenhance.PhotoEnhancerActivity.onCreate.<anonymous>.<anonymous> (PhotoEnhancerActivity.kt:40)");
                    }
                    // Falls back to BW_VE when no model type extra was passed.
                    AiTaskTypes.AiModelTypes modelType;
                    // Everything inside the content lambda that reads the enhancer-args local sees
                    // this path and model type; the path can be null if the extra was missing.
                    CompositionLocalKt.CompositionLocalProvider(EnhancerLocals.getLocalEnhancerArgs().provides(new EnhancerArgs(PhotoEnhancerActivity.this.getVideoPath(), (modelType = PhotoEnhancerActivity.this.getModelType()) == null ? AiTaskTypes.AiModelTypes.BW_VE : modelType)), PhotoEnhancerComposables.INSTANCE.getContentLambda(), composer, ProvidedValue.$stable | 48);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                        return;
                    }
                    return;
                }
                composer.skipToGroupEnd();
            }

            @Override
            public Object invoke(Object composer, Object changed) {
                // Adapts the generic two-argument call to content by casting the composer and
                // unboxing the change flags.
                content((Composer) composer, ((Number) changed).intValue());
                return Unit.INSTANCE;
            }
        }));
    }

    /** Opens the screen as Companion.start does, for callers that name it on the class. */
    public static void start(Context context, String path, AiTaskTypes.AiModelTypes modelType) {
        Companion.start(context, path, modelType);
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultArgs) {
            this();
        }

        public Companion() {
        }

        public final void start(Context context, String path, AiTaskTypes.AiModelTypes modelType) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(path, "path");
            Intrinsics.checkNotNullParameter(modelType, "modelType");
            Intent intent = ActivityIntents.prepare(new Intent(context, PhotoEnhancerActivity.class));
            ActivityIntents.putExtra(intent, TuplesKt.to("videopath", path));
            ActivityIntents.putExtra(intent, TuplesKt.to("modeltype", modelType));
            ActivityIntents.launch(intent, context);
            // The launch date is saved under "isusefuntion" on every start call, right after the
            // launch request.
            DataHelper.INSTANCE.saveLaunchDate(context, "isusefuntion");
        }
    }
}
