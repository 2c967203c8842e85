/*
 * Hosts a Compose screen built from four String values passed in at launch. Callers start it
 * through Companion.start, which writes extras under the keys childId, templeId, imagePath and
 * imagePath2. Each lazy field pairs the same key with its own extra reader, so renaming a key on
 * only one side makes that value arrive as null. onCreate sets the content of the binding's
 * composeView to a composable. That composable builds an ImageToVideoViewModel from the four
 * values and provides it through LocalSwitchStyle around the default provider content.
 */
package com.obvinix.ven.ui.generateVideo;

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
import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.ImageToVideoPreviewSingletons;
import unnamed.ImageToVideoViewModel;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.Lazy;
import unnamed.LocalSwitchStyleKt;
import kotlin.TuplesKt;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

@StabilityInferred(parameters = 0)
public final class ImageToVideoTemplePreViewActivity extends BaseActivityVBind<LayoutComposeContainerBinding> {
    /**
     * Single Companion instance through which other screens start this activity.
     */
    public static final Companion companion = new Companion(null);
    /**
     * Stability flag read by the Compose runtime together with the StabilityInferred annotation.
     */
    public static final int $stable = 8;

    /**
     * The intent is only read inside the reader's invoke, so building this field does not touch
     * the launch extras yet.
     */
    public final Lazy childIdLazy = LazyKt.lazy(LazyThreadSafetyMode.NONE, new ImageToVideoTemplePreViewActivity$ChildIdExtra(this, String.class, "childId"));

    public final Lazy templeIdLazy = LazyKt.lazy(LazyThreadSafetyMode.NONE, new ImageToVideoTemplePreViewActivity$TempleIdExtra(this, String.class, "templeId"));

    public final Lazy imagePathLazy = LazyKt.lazy(LazyThreadSafetyMode.NONE, new ImageToVideoTemplePreViewActivity$ImagePathExtra(this, String.class, "imagePath"));

    public final Lazy imagePath2Lazy = LazyKt.lazy(LazyThreadSafetyMode.NONE, new ImageToVideoTemplePreViewActivity$ImagePath2Extra(this, String.class, "imagePath2"));

    private final String getChildId() {
        return (String) this.childIdLazy.getValue();
    }

    private final String getImagePath() {
        return (String) this.imagePathLazy.getValue();
    }

    private final String getTempleId() {
        return (String) this.templeIdLazy.getValue();
    }

    public final String getImagePath2() {
        return (String) this.imagePath2Lazy.getValue();
    }

    @Override 
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The key 1045757732 is the same one passed to the trace event below, which ties both to
        // this composable.
        getBinding().composeView.setContent((Function2) ComposableLambdaKt.composableLambdaInstance(1045757732, true, new Function2() {
            @Override
            public Object invoke(Object obj, Object obj2) {
                compose((Composer) obj, ((Number) obj2).intValue());
                return Unit.INSTANCE;
            }

            public final void compose(Composer composer, int i) {
                // When the low two bits of the changed flags equal 2 and the composer reports that
                // it may skip, the group is skipped and the view model below is not recreated.
                if ((i & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                    return;
                }
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(1045757732, i, -1, "com.obvinix.ven.ui.generateVideo.ImageToVideoTemplePreViewActivity.onCreate.<anonymous>.<anonymous> (ImageToVideoTemplePreViewActivity.kt:41)");
                }
                // The four getters are read here, so an absent extra reaches the view model as
                // null, while start$default callers get "" for any path they leave out. The model
                // is handed down through LocalSwitchStyle to the default provider content.
                CompositionLocalKt.CompositionLocalProvider(LocalSwitchStyleKt.getLocalSwitchStyle().provides(new ImageToVideoViewModel(ImageToVideoTemplePreViewActivity.this.getChildId(), ImageToVideoTemplePreViewActivity.this.getTempleId(), ImageToVideoTemplePreViewActivity.this.getImagePath(), ImageToVideoTemplePreViewActivity.this.getImagePath2())), ImageToVideoPreviewSingletons.INSTANCE.getDefaultProvider(), composer, ProvidedValue.$stable | 48);
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd();
                }
            }
        }));
    }

    /** Opens the screen as companion.start does, for callers that name it on the class. */
    public static void start(Context context, String childId, String templeId, String imagePath, String imagePath2) {
        companion.start(context, childId, templeId, imagePath, imagePath2);
    }

    /** The Kotlin default form: imagePath2 left out is "". */
    public static void start(Context context, String childId, String templeId, String imagePath) {
        companion.start(context, childId, templeId, imagePath, "");
    }

    public static final class Companion {
        /**
         * Ignores its argument and delegates to the no-argument constructor.
         */
        public Companion(DefaultConstructorMarker defaultArgs) {
            this();
        }

        public Companion() {
        }

        // Bits 8 and 16 of the mask mean imagePath and imagePath2 were left out and default to "".
        public static void start$default(Companion companion, Context context, String str, String str2, String str3, String str4, int i, Object obj) {
            if ((i & 8) != 0) {
                str3 = "";
            }
            if ((i & 16) != 0) {
                str4 = "";
            }
            // For example, mask 24 sets both paths to "" and mask 8 sets only imagePath; childId
            // and templeId are always passed through as given.
            companion.start(context, str, str2, str3, str4);
        }

        /**
         * Writes each argument under the key its lazy reader expects and starts the activity. Only
         * after launching does it record a launch date through DataHelper under the given tag.
         */
        public final void start(Context context, String childId, String templeId, String imagePath, String imagePath2) {
            Intent putArgs = ActivityIntents.prepareIntent(new Intent(context, ImageToVideoTemplePreViewActivity.class));
            ActivityIntents.putArgs(putArgs, TuplesKt.to("childId", childId));
            ActivityIntents.putArgs(putArgs, TuplesKt.to("templeId", templeId));
            ActivityIntents.putArgs(putArgs, TuplesKt.to("imagePath", imagePath));
            ActivityIntents.putArgs(putArgs, TuplesKt.to("imagePath2", imagePath2));
            ActivityIntents.launch(putArgs, context);
            DataHelper.INSTANCE.saveLaunchDate(context,  "isusefuntion");
        }
    }
}
