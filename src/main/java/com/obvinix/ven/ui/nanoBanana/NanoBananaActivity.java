/*
 * Builds a Compose screen from six launch-intent extras. Companion.start packs childId, templeId,
 * imageCount and three image paths into an intent, launches it, then calls
 * DataHelper.saveLaunchDate. On the receiving side each extra sits behind a Lazy holder that the
 * constructor builds around a per-key reader object. The content lambda in onCreate reads all six
 * through the static accessors, wraps them in a CategoryStore and provides it through the local
 * config from MediaPickerLocals to the themed content from ComposableSingletons.
 */
package com.obvinix.ven.ui.nanoBanana;

import android.content.Context;
import com.obvinix.ven.model.config.NanoBananaConfigModel;
import android.content.Intent;
import android.os.Bundle;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.CompositionLocalKt;
import androidx.compose.runtime.ProvidableCompositionLocal;
import androidx.compose.runtime.ProvidedValue;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.runtime.internal.StabilityInferred;

import com.obvinix.ven.base.BaseActivityVBind;
import com.obvinix.ven.common.utils.DataHelper;
import com.obvinix.ven.databinding.LayoutComposeContainerBinding;

import unnamed.ActivityIntents;
import unnamed.CategoryStore;
import unnamed.ComposableSingletons;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import unnamed.MediaPickerLocals;
import kotlin.jvm.functions.Function2;
import kotlin.TuplesKt;
import kotlin.Unit;

/**
 * Hosts the nano banana compose screen, configured from the launching intent's extras.
 */
@StabilityInferred(parameters = 0)
public final class NanoBananaActivity extends BaseActivityVBind<LayoutComposeContainerBinding> {

    /**
     * Shared Companion through which callers launch this screen; the keys it writes must match,
     * letter for letter, the keys given to the readers in the constructor.
     */
    public static final Companion Companion = new Companion(null);

    public static final int $stable;

    static {
        $stable = 8;
    }

    /**
     * Holder for the childId extra; its value comes from ChildIdExtra and is null when the extra
     * is absent or is not a String.
     */
    public final Lazy childId$delegate;

    public final Lazy templeId$delegate;

    /**
     * The holders are only created here, all with LazyThreadSafetyMode.NONE; the intent is read
     * through each reader's invoke when getValue is called, not during construction.
     */
    public NanoBananaActivity() {
        LazyThreadSafetyMode lazyThreadSafetyMode = LazyThreadSafetyMode.NONE;
        this.childId$delegate = LazyKt.lazy(lazyThreadSafetyMode, new ChildIdExtra(this, String.class, "childId"));
        this.templeId$delegate = LazyKt.lazy(lazyThreadSafetyMode, new TempleIdExtra(this, String.class, "templeId"));
        this.imagePath$delegate = LazyKt.lazy(lazyThreadSafetyMode, new ImagePathExtra(this, String.class, "imagePath"));
        this.imagePath2$delegate = LazyKt.lazy(lazyThreadSafetyMode, new ImagePath2Extra(this, String.class, "imagePath2"));
        this.imagePath3$delegate = LazyKt.lazy(lazyThreadSafetyMode, new ImagePath3Extra(this, String.class, "imagePath3"));
        // Only imageCount is requested as Integer.class, which sends ImageCountExtra down its
        // Serializable branch; the other five ask for String.class.
        this.imageCount$delegate = LazyKt.lazy(lazyThreadSafetyMode, new ImageCountExtra(this, Integer.class, "imageCount"));
    }

    /**
     * Holders for the three image path extras; any of them can resolve to null if the launching
     * intent lacks that key.
     */
    public final Lazy imagePath$delegate;

    public final Lazy imagePath2$delegate;

    public final Lazy imagePath3$delegate;

    /**
     * Resolves to null when no Integer is stored under imageCount; onCreate then substitutes 1.
     */
    public final Lazy imageCount$delegate;

    // Accessors used by the compose content lambda.
    public static final String childIdOf(NanoBananaActivity activity) {
        return activity.getChildId();
    }

    /**
     * Returns the boxed count as read, possibly null; the content lambda unboxes it only after its
     * own null check.
     */
    public static final Integer imageCountOf(NanoBananaActivity activity) {
        return activity.getImageCount();
    }

    public static final String imagePathOf(NanoBananaActivity activity) {
        return activity.getImagePath();
    }

    public static final String imagePath2Of(NanoBananaActivity activity) {
        return activity.getImagePath2();
    }

    public static final String imagePath3Of(NanoBananaActivity activity) {
        return activity.getImagePath3();
    }

    public static final String templeIdOf(NanoBananaActivity activity) {
        return activity.getTempleId();
    }

    /**
     * Each getter casts the holder's value; the cast holds because the matching reader returns
     * only a String (or Integer for the count) or null.
     */
    private final String getChildId() {
        return (String) this.childId$delegate.getValue();
    }

    private final String getTempleId() {
        return (String) this.templeId$delegate.getValue();
    }

    private final String getImagePath() {
        return (String) this.imagePath$delegate.getValue();
    }

    private final String getImagePath2() {
        return (String) this.imagePath2$delegate.getValue();
    }

    /**
     * Public, unlike the getters for childId, templeId and the first two paths, and may return
     * null.
     */
    public final Integer getImageCount() {
        return (Integer) this.imageCount$delegate.getValue();
    }

    public final String getImagePath3() {
        return (String) this.imagePath3$delegate.getValue();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The lambda re-reads all six extras each time it composes rather than capturing them once
        // in onCreate.
        getBinding().composeView.setContent((Function2) ComposableLambdaKt.composableLambdaInstance(-182690819, true, new Function2() {
            public final void content(Composer composer, int changed) {
                // Compose skip check: with the low two bits of changed equal to 2 and a skipping
                // composer, the whole group is skipped and no new CategoryStore is built.
                if ((changed & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                    return;
                }
                // The trace started here is closed by traceEventEnd below under the same check.
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(-182690819, changed, -1, "com.obvinix.ven.ui.nanoBanana.NanoBananaActivity.onCreate.<anonymous>.<anonymous> (NanoBananaActivity.kt:55)");
                }

                ProvidableCompositionLocal localConfig = MediaPickerLocals.getLocalConfig();
                Integer imageCount;
                // A missing image count falls back to one image.
                CategoryStore categoryStore = new CategoryStore(childIdOf(NanoBananaActivity.this), templeIdOf(NanoBananaActivity.this), (imageCount = imageCountOf(NanoBananaActivity.this)) != null ? imageCount.intValue() : 1, imagePathOf(NanoBananaActivity.this), imagePath2Of(NanoBananaActivity.this), imagePath3Of(NanoBananaActivity.this));
                // Binding the store to the local config lets any composable below read it without
                // taking it as a parameter.
                ProvidedValue providedValue = localConfig.provides(categoryStore);

                // The themed content from ComposableSingletons is composed inside this provider,
                // so it sees the CategoryStore just provided.
                CompositionLocalKt.CompositionLocalProvider(providedValue, ComposableSingletons.INSTANCE.getThemedLambda(), composer, ProvidedValue.$stable | 48);
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd();
                }
            }

            @Override
            public Object invoke(Object obj, Object obj2) {
                // Adapts the runtime's two-argument call: the first argument is the Composer, the
                // second the changed flags as a Number, and the result is always Unit.
                content((Composer) obj, ((Number) obj2).intValue());
                return Unit.INSTANCE;
            }
        }));
    }

    /** Opens the screen as Companion.start does, for callers that name it on the class. */
    public static void start(Context context, String childId, String templeId, int imageCount, String imagePath, String imagePath2, String imagePath3) {
        Companion.start(context, childId, templeId, imageCount, imagePath, imagePath2, imagePath3);
    }

    /** Opens the screen for a home template that has its own page: its config gives the image count. */
    public static void startForOpenId(Context context, NanoBananaConfigModel model, String materialId, String classId) {
        Companion.start(context, classId, materialId, Math.max(1, model.getImage_count()), "", "", "");
    }

    public static final class Companion {
        /**
         * Launches [NanoBananaActivity] with the given extras.
         */
        public final void start(Context context, String childId, String templeId, int imageCount, String imagePath, String imagePath2, String imagePath3) {
            // Each reference argument goes through checkNotNullParameter before any intent is
            // built; imageCount is a primitive, so launches made here always carry a count.
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(childId, "childId");
            Intrinsics.checkNotNullParameter(templeId, "templeId");
            Intrinsics.checkNotNullParameter(imagePath, "imagePath");
            Intrinsics.checkNotNullParameter(imagePath2, "imagePath2");
            Intrinsics.checkNotNullParameter(imagePath3, "imagePath3");
            // The intent is prepared, given six extras, then launched; the key strings must stay
            // in step with the readers built in the activity constructor.
            Intent intent = ActivityIntents.prepare(new Intent(context, (Class<?>) NanoBananaActivity.class));
            ActivityIntents.addExtra(intent, TuplesKt.to("childId", childId));
            ActivityIntents.addExtra(intent, TuplesKt.to("templeId", templeId));
            ActivityIntents.addExtra(intent, TuplesKt.to("imageCount", imageCount));
            ActivityIntents.addExtra(intent, TuplesKt.to("imagePath", imagePath));
            ActivityIntents.addExtra(intent, TuplesKt.to("imagePath2", imagePath2));
            ActivityIntents.addExtra(intent, TuplesKt.to("imagePath3", imagePath3));
            ActivityIntents.launch(intent, context);
            // Runs only after launch returns, so an exception thrown by launch skips it; the key
            // isusefuntion is passed exactly as written.
            DataHelper.INSTANCE.saveLaunchDate(context, "isusefuntion");
        }

        public Companion() {
        }

        /**
         * Ignores its marker and delegates to the no-argument constructor; the static Companion
         * field is created through this overload with null.
         */
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
