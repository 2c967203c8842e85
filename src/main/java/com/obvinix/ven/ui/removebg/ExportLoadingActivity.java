/*
 * Shows a Compose screen built from four values handed over in the launching intent.
 * Companion.start puts a video path, mask path, background path and CategoryDetail into extras
 * under fixed keys. Each of the activity's lazy fields wraps a loader that reads one key back on
 * first use. onCreate sets content that reads all four getters and provides them as one
 * LocalConfig, through LocalRemoveBgConfig, to the ExportLoadingComposables content. The extra
 * keys in start and in the field initializers must stay identical, or the getters return null.
 */
package com.obvinix.ven.ui.removebg;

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
import com.obvinix.ven.model.newMaterial.CategoryDetail;

import unnamed.ActivityIntents;
import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.ExportLoadingComposables;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import unnamed.LocalConfig;
import unnamed.LocalRemoveBgConfig;
import kotlin.TuplesKt;
import kotlin.Unit;

/**
 * 路由参数：[videoPath,maskPath,bgPath,detail]
 */
@StabilityInferred(parameters = 0)
public final class ExportLoadingActivity extends BaseActivityVBind<LayoutComposeContainerBinding> {
    public static final Companion Companion = new Companion(null);
    public static final int $stable = 8;

    /**
     * Each lazy calls its loader on the first getValue and caches the result, null included. NONE
     * adds no locking, and in this class the getters are read only from the composition started in
     * onCreate.
     */
    public final Lazy videoPath$delegate = LazyKt.lazy(LazyThreadSafetyMode.NONE, new VideoPathLoader(this, String.class, "videoPath"));
    public final Lazy maskPath$delegate = LazyKt.lazy(LazyThreadSafetyMode.NONE, new MaskPathLoader(this, String.class, "maskPath"));
    public final Lazy bgPath$delegate = LazyKt.lazy(LazyThreadSafetyMode.NONE, new BgPathLoader(this, String.class, "bgPath"));
    public final Lazy detail$delegate = LazyKt.lazy(LazyThreadSafetyMode.NONE, new DetailLoader(this, CategoryDetail.class, "detail"));

    /**
     * Static forwarders that just call the matching getter on the given activity.
     */
    public static final String access$getBgPath(ExportLoadingActivity exportLoadingActivity) {
        return exportLoadingActivity.getBgPath();
    }

    public static final CategoryDetail access$getDetail(ExportLoadingActivity exportLoadingActivity) {
        return exportLoadingActivity.getDetail();
    }

    public static final String access$getMaskPath(ExportLoadingActivity exportLoadingActivity) {
        return exportLoadingActivity.getMaskPath();
    }

    public static final String access$getVideoPath(ExportLoadingActivity exportLoadingActivity) {
        return exportLoadingActivity.getVideoPath();
    }

    /**
     * Can be null: start does not require a background path, and a missing extra loads as null.
     */
    public final String getBgPath() {
        return (String) bgPath$delegate.getValue();
    }

    /**
     * Null when no detail was passed. The first call throws IllegalArgumentException if
     * CategoryDetail fits none of the types DetailLoader tests.
     */
    public final CategoryDetail getDetail() {
        return (CategoryDetail) detail$delegate.getValue();
    }

    public final String getMaskPath() {
        return (String) maskPath$delegate.getValue();
    }

    public final String getVideoPath() {
        return (String) videoPath$delegate.getValue();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getBinding().composeView.setContent((Function2) ComposableLambdaKt.composableLambdaInstance(1297767151, true, new Function2() {
            @Override
            public Object invoke(Object composer, Object num) {
                invoke((Composer) composer, ((Number) num).intValue());
                return Unit.INSTANCE;
            }

            public final void invoke(Composer composer, int i) {
                // When the low two bits of the changed flags equal 2 and the composer may skip,
                // skipToGroupEnd keeps the previously emitted tree instead of rebuilding the
                // LocalConfig.
                if ((i & 3) != 2 || !composer.getSkipping()) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(1297767151, i, -1, "com.obvinix.ven.ui.removebg.ExportLoadingActivity.onCreate.<anonymous>.<anonymous> (ExportLoadingActivity.kt:40)");
                    }
                    // A new LocalConfig is built from the four getters, with null as its fourth
                    // argument. After the first composition the getters only return cached values.
                    CompositionLocalKt.CompositionLocalProvider(LocalRemoveBgConfig.getLocal().provides(new LocalConfig(ExportLoadingActivity.this.getVideoPath(), ExportLoadingActivity.this.getMaskPath(), ExportLoadingActivity.this.getBgPath(), null, ExportLoadingActivity.this.getDetail(), 8, null)), ExportLoadingComposables.INSTANCE.getLambda1(), composer, ProvidedValue.$stable | 48);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                    return;
                }
                composer.skipToGroupEnd();
            }
        }));
    }

    /** Opens the screen as Companion.start does, for callers that name it on the class. */
    public static void start(Context context, String videoPath, String maskPath, String bgPath, CategoryDetail categoryDetail) {
        Companion.start(context, videoPath, maskPath, bgPath, categoryDetail);
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public Companion() {
        }

        public final void start(Context context, String videoPath, String maskPath, String bgPath, CategoryDetail categoryDetail) {
            // Only context, videoPath and maskPath are rejected when null. bgPath and
            // categoryDetail pass through unchecked and may reach the activity as missing.
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(videoPath, "videoPath");
            Intrinsics.checkNotNullParameter(maskPath, "maskPath");
            Intent intent = ActivityIntents.prepare(new Intent(context, ExportLoadingActivity.class));
            // These keys must equal the key strings given to the loaders in
            // ExportLoadingActivity's fields.
            ActivityIntents.putExtra(intent, TuplesKt.to("videoPath", videoPath));
            ActivityIntents.putExtra(intent, TuplesKt.to("maskPath", maskPath));
            ActivityIntents.putExtra(intent, TuplesKt.to("bgPath", bgPath));
            ActivityIntents.putExtra(intent, TuplesKt.to("detail", categoryDetail));
            ActivityIntents.start(intent, context);
        }
    }
}
