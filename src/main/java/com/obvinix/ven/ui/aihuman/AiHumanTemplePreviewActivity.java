/*
 * Launches a Compose screen from three strings and hands them to shared content. Companion.start
 * checks the strings, puts them into an intent under the keys childId, templeId and imagePath, and
 * starts the activity. The constructor pairs each key with a reader that pulls the value back out
 * of the intent. In onCreate the three values are wrapped in one TempleImageState and provided
 * through a composition local, so the content reads them from there and not from the activity.
 * Each key must match between start and the constructor, or that getter returns null.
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
import com.obvinix.ven.common.utils.DataHelper;
import com.obvinix.ven.databinding.LayoutComposeContainerBinding;

import unnamed.AiHumanPreviewSingletons;
import unnamed.ActivityIntents;
import kotlin.TuplesKt;
import unnamed.CompositionLocals;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.Lazy;
import kotlin.jvm.internal.Intrinsics;
import unnamed.TempleImageState;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

@StabilityInferred(parameters = 0)
public final class AiHumanTemplePreviewActivity extends BaseActivityVBind<LayoutComposeContainerBinding> {
    /**
     * Holds the childId reader. getChildId casts the value to String, and the value is null when
     * the extra is absent. templeId and imagePath below follow the same pattern.
     */
    public final Lazy childId;

    public static final Companion Companion = new Companion(null);
    public static final int $stable = 8;
    public final Lazy templeId;
    public final Lazy imagePath;

    /** Opens the screen as Companion.start does, for callers that name it on the class. */
    public static void start(Context context, String childId, String templeId, String imagePath) {
        Companion.start(context, childId, templeId, imagePath);
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaults) {
            this();
        }

        /**
         * Every argument is checked for null before the intent is built, so a null id or path
         * fails here and not later in the opened screen. All three extras are put before
         * startActivity. The launch date is saved under "isusefuntion" after the start call
         * returns.
         */
        public final void start(Context context, String childId, String templeId, String imagePath) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(childId, "childId");
            Intrinsics.checkNotNullParameter(templeId, "templeId");
            Intrinsics.checkNotNullParameter(imagePath, "imagePath");
            Intent intent = ActivityIntents.prepare(new Intent(context, AiHumanTemplePreviewActivity.class));
            ActivityIntents.putExtra(intent, TuplesKt.to("childId", childId));
            ActivityIntents.putExtra(intent, TuplesKt.to("templeId", templeId));
            ActivityIntents.putExtra(intent, TuplesKt.to("imagePath", imagePath));
            ActivityIntents.startActivity(intent, context);
            DataHelper.INSTANCE.saveLaunchDate(context, "isusefuntion");
        }
    }

    /**
     * Only builds the three readers; none of their invoke methods runs here, so the intent is not
     * read during construction. Each reader is given String.class, which sends it down the
     * CharSequence branch of its lookup.
     */
    public AiHumanTemplePreviewActivity() {
        LazyThreadSafetyMode mode = LazyThreadSafetyMode.NONE;
        this.childId = LazyKt.lazy(mode, new ChildIdExtra(this, String.class, "childId"));
        this.templeId = LazyKt.lazy(mode, new TempleIdExtra(this, String.class, "templeId"));
        this.imagePath = LazyKt.lazy(mode, new ImagePathExtra(this, String.class, "imagePath"));
    }

    /**
     * These static accessors let the composable lambda in onCreate reach the getters through the
     * enclosing instance.
     */
    public static final String childIdOf(AiHumanTemplePreviewActivity activity) {
        return activity.getChildId();
    }

    public static final String imagePathOf(AiHumanTemplePreviewActivity activity) {
        return activity.getImagePath();
    }

    public static final String templeIdOf(AiHumanTemplePreviewActivity activity) {
        return activity.getTempleId();
    }

    public final String getChildId() {
        return (String) this.childId.getValue();
    }

    public final String getTempleId() {
        return (String) this.templeId.getValue();
    }

    public final String getImagePath() {
        return (String) this.imagePath.getValue();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ((LayoutComposeContainerBinding) getBinding()).composeView.setContent((Function2) ComposableLambdaKt.composableLambdaInstance(716371333, true, new Function2() {
            @Override
            public Object invoke(Object composer, Object changed) {
                invoke((Composer) composer, ((Number) changed).intValue());
                return Unit.INSTANCE;
            }

            public final void invoke(Composer composer, int i2) {
                // The body is composed unless the low two bits of the changed flags equal 2 and
                // the composer allows skipping. For example, a flag of 2 while skipping goes to
                // skipToGroupEnd, while a flag of 0 always composes.
                if ((i2 & 3) != 2 || !composer.getSkipping()) {
                    if (ComposerKt.isTraceInProgress()) {
                        // The key 716371333 here matches the one given to
                        // composableLambdaInstance. Every traceEventStart is paired with the
                        // traceEventEnd below.
                        ComposerKt.traceEventStart(716371333, i2, -1, "com.obvinix.ven.ui.aihuman.AiHumanTemplePreviewActivity.onCreate.<anonymous>.<anonymous> (AiHumanTemplePreviewActivity.kt:40)");
                    }
                    // A fresh TempleImageState is built from the three getters each time this body
                    // composes. Nested composables inside the content therefore see the extras of
                    // this activity's intent.
                    CompositionLocalKt.CompositionLocalProvider(CompositionLocals.getLocalTempleImageState().provides(new TempleImageState(AiHumanTemplePreviewActivity.childIdOf(AiHumanTemplePreviewActivity.this), AiHumanTemplePreviewActivity.templeIdOf(AiHumanTemplePreviewActivity.this), AiHumanTemplePreviewActivity.imagePathOf(AiHumanTemplePreviewActivity.this))), AiHumanPreviewSingletons.INSTANCE.getContent(), composer, ProvidedValue.$stable | 48);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                        return;
                    }
                    return;
                }
                composer.skipToGroupEnd();
            }
        }));
    }
}
