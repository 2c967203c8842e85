/*
 * Hosts a Compose picker screen configured by a model type, a list of integer types and a pet-mode
 * flag. companion.start packs these as the extras "modeltype", "typelist" and "petmode" and
 * launches through the caller's ActivityResultLauncher, so the result returns to that launcher.
 * onCreate reads typelist eagerly into a field, then sets content that reads the other two through
 * lazy delegates. The content builds a MediaType2 from all three and provides it via
 * MediaTypeLocals.getMediaTypeLocal() to MediaPickerSingletons.getLambda1(). The keys written by
 * start and read here must stay identical.
 */
package com.obvinix.ven.ui.mediaPicker;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.activity.result.ActivityResultLauncher;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.CompositionLocalKt;
import androidx.compose.runtime.ProvidableCompositionLocal;
import androidx.compose.runtime.ProvidedValue;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.runtime.internal.StabilityInferred;

import com.obvinix.ven.base.BaseActivityVBind;
import com.obvinix.ven.databinding.LayoutComposeContainerBinding;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityIntents;
import unnamed.AiTaskTypes;
import kotlin.TuplesKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import unnamed.MediaPickerSingletons;
import unnamed.MediaType2;
import unnamed.MediaTypeLocals;
import kotlin.Unit;

@StabilityInferred(parameters = 0)
public final class MediaPickerActivity extends BaseActivityVBind<LayoutComposeContainerBinding> {
    public static final MediaPickerCompanion companion = new MediaPickerCompanion(null);
    public static final MediaPickerCompanion Companion = companion;
    public static final int $stable;
    /**
     * Null until onCreate assigns it from the "typelist" extra; the content lambda reads it
     * through access$getTypeList$p.
     */
    public ArrayList<Integer> typeList;
    /**
     * Resolved by ModelTypeExtraLazy from the "modeltype" extra; the content lambda requires a
     * non-null result.
     */
    public final Lazy modelType$delegate = LazyKt.lazy(LazyThreadSafetyMode.NONE, new ModelTypeExtraLazy(this, AiTaskTypes.AiModelTypes.class, "modeltype"));
    /**
     * Resolved by PetModeExtraLazy with Boolean.class. Boolean is Serializable but not a Bundle,
     * CharSequence or Parcelable, so the extra is read with getSerializableExtra. Example:
     * start(..., petMode = true) stores true under "petmode", which reads back as Boolean.TRUE.
     */
    public final Lazy petMode$delegate = LazyKt.lazy(LazyThreadSafetyMode.NONE, new PetModeExtraLazy(this, Boolean.class, "petmode"));

    static {
        $stable = 8;
    }

    public static void start(Context context, AiTaskTypes.AiModelTypes modelType, List<Integer> typelist, ActivityResultLauncher launcher) {
        companion.start(context, modelType, typelist, launcher, false);
    }

    public static void start(Context context, AiTaskTypes.AiModelTypes modelType, List<Integer> typelist, ActivityResultLauncher launcher, boolean petMode) {
        companion.start(context, modelType, typelist, launcher, petMode);
    }

    public static final AiTaskTypes.AiModelTypes access$getModelType(MediaPickerActivity activity) {
        return activity.getModelType();
    }

    public static final Boolean access$getPetMode(MediaPickerActivity activity) {
        return activity.getPetMode();
    }

    public static final ArrayList access$getTypeList$p(MediaPickerActivity activity) {
        return activity.typeList;
    }

    public final AiTaskTypes.AiModelTypes getModelType() {
        return (AiTaskTypes.AiModelTypes) this.modelType$delegate.getValue();
    }

    public final Boolean getPetMode() {
        return (Boolean) this.petMode$delegate.getValue();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The typelist extra is mandatory. If it is missing, checkNotNull stops onCreate before
        // any content is set, so a launch that bypasses start and omits "typelist" fails here.
        ArrayList<Integer> arrayListExtra = getIntent().getIntegerArrayListExtra("typelist");
        Intrinsics.checkNotNull(arrayListExtra);
        this.typeList = arrayListExtra;
        ((LayoutComposeContainerBinding) getBinding()).composeView.setContent((Function2) ComposableLambdaKt.composableLambdaInstance(-851865168, true, new Function2() {
            @Override
            public Object invoke(Object p1, Object p2) {
                invoke((Composer) p1, ((Number) p2).intValue());
                return Unit.INSTANCE;
            }

            public final void invoke(Composer $composer, int $changed) {
                // Unchanged flags together with a skipping composer keep the previous output, so
                // the extras are not re-read on such passes.
                if (($changed & 3) == 2 && $composer.getSkipping()) {
                    $composer.skipToGroupEnd();
                    return;
                }
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(-851865168, $changed, -1, "com.obvinix.ven.ui.mediaPicker.MediaPickerActivity.onCreate.<anonymous>.<anonymous> (MediaPickerActivity.kt:42)");
                }
                ProvidableCompositionLocal<MediaType2> localValue = MediaTypeLocals.getMediaTypeLocal();
                AiTaskTypes.AiModelTypes modelType = MediaPickerActivity.access$getModelType(MediaPickerActivity.this);
                // A missing "modeltype" extra, or one that is not an AiModelTypes, stops
                // composition here.
                Intrinsics.checkNotNull(modelType);
                ArrayList typeList = MediaPickerActivity.access$getTypeList$p(MediaPickerActivity.this);
                // onCreate assigns typeList before setContent, so this branch runs only if the
                // field has since been set back to null. It then calls
                // Intrinsics.throwUninitialized with "mytypelist".
                if (typeList == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mytypelist");
                    typeList = null;
                }
                Boolean petMode = MediaPickerActivity.access$getPetMode(MediaPickerActivity.this);
                // An absent or non-Boolean petmode extra counts as false.
                boolean areEqual = petMode != null ? petMode.booleanValue() : false;
                CompositionLocalKt.CompositionLocalProvider(localValue.provides(new MediaType2(modelType, typeList, areEqual)), MediaPickerSingletons.INSTANCE.getLambda1(), $composer, ProvidedValue.$stable | 48);
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd();
                }
            }
        }));
    }

    /** Opens the screen as companion.start does, for callers that name it on the class. */
    public static void start(Context context, AiTaskTypes.AiModelTypes modelType, ArrayList<Integer> typelist, ActivityResultLauncher<Intent> startForFaceMoreResult, boolean petMode) {
        companion.start(context, modelType, typelist, startForFaceMoreResult, petMode);
    }

    public static final class MediaPickerCompanion {
        public MediaPickerCompanion(DefaultConstructorMarker marker) {
            this();
        }

        public MediaPickerCompanion() {
        }

        /**
         * Applies defaults from the mask i: when the bit with value 16 is set, petMode is replaced
         * by false, and the other arguments pass through unchanged. Example: i = 16 with petMode
         * true still starts in non-pet mode, while i = 0 keeps the value passed in.
         */
        public static void start$default(MediaPickerCompanion mediaPickerCompanion, Context context, AiTaskTypes.AiModelTypes aiModelTypes, ArrayList arrayList, ActivityResultLauncher activityResultLauncher, boolean petMode, int i, Object obj) {
            mediaPickerCompanion.start(context, aiModelTypes, arrayList, activityResultLauncher, (i & 16) != 0 ? false : petMode);
        }

        /**
         * All four object arguments must be non-null. The prepared intent gets modeltype through
         * putArgs, typelist as an integer ArrayList and petmode as a boolean. It is launched
         * through startForFaceMoreResult rather than the context, so the picker's result reaches
         * that launcher's registered callback.
         */
        public final void start(Context context, AiTaskTypes.AiModelTypes modelType, List<Integer> typelist, ActivityResultLauncher startForFaceMoreResult) {
            start(context, modelType, typelist, startForFaceMoreResult, false);
        }

        public final void start(Context context, AiTaskTypes.AiModelTypes modelType, List<Integer> typelist, ActivityResultLauncher startForFaceMoreResult, boolean petMode) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(modelType, "modelType");
            Intrinsics.checkNotNullParameter(typelist, "typelist");
            Intrinsics.checkNotNullParameter(startForFaceMoreResult, "startForFaceMoreResult");
            Intent intent = new Intent(context, MediaPickerActivity.class);
            Intent it = ActivityIntents.prepare(intent);
            ActivityIntents.putArgs(it, TuplesKt.to("modeltype", modelType));
            it.putIntegerArrayListExtra("typelist", new ArrayList<>(typelist));
            it.putExtra("petmode", petMode);
            startForFaceMoreResult.launch(it);
        }
    }
}
