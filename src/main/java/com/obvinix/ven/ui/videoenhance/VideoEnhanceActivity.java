/*
 * Carries two launch values, a selected index and a photo flag, from the caller into a Compose
 * screen. Starter.launch writes them into the intent under "selectindex" and "isphoto". The
 * constructor wraps an IntegerExtraReader and a BooleanExtraReader around the same keys, so both
 * sides must keep identical key strings. onCreate gives the binding's composeView content that
 * builds an AppState from the read values and provides it through the local app state to the
 * VideoEnhanceComposables content. A missing or mistyped extra reaches the UI as 0 or false rather
 * than failing.
 */
package com.obvinix.ven.ui.videoenhance;

import android.content.Context;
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
import unnamed.AppState;
import unnamed.LocalStateHolderKt;
import unnamed.VideoEnhanceComposables;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.Lazy;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.LazyKt;
import kotlin.TuplesKt;
import kotlin.LazyThreadSafetyMode;

@StabilityInferred(parameters = 0)
public final class VideoEnhanceActivity extends BaseActivityVBind<LayoutComposeContainerBinding> {
    public static final int $stable;
    public static final Starter Companion;
    /** The same starter under the name the Kotlin callers use. */
    public static final Starter launcher;
    /**
     * Backs getIsPhoto; its value comes from a BooleanExtraReader over the "isphoto" extra of this
     * activity's intent.
     */
    public final Lazy isPhoto$delegate;
    /**
     * Backs getSelectIndex; its value comes from an IntegerExtraReader over the "selectindex"
     * extra of this activity's intent.
     */
    public final Lazy selectIndex$delegate;

    public VideoEnhanceActivity() {
        LazyThreadSafetyMode mode = LazyThreadSafetyMode.NONE;
        // These key strings must match those written in Starter.launch; a mismatch makes the
        // reader return null, which onCreate turns into 0 or false.
        this.selectIndex$delegate = LazyKt.lazy(mode, new IntegerExtraReader(this, Integer.class, "selectindex"));
        this.isPhoto$delegate = LazyKt.lazy(mode, new BooleanExtraReader(this, Boolean.class, "isphoto"));
    }

    public static final Boolean onCreate$readIsPhoto(VideoEnhanceActivity videoEnhanceActivity) {
        return videoEnhanceActivity.getIsPhoto();
    }

    public static final Integer onCreate$readSelectIndex(VideoEnhanceActivity videoEnhanceActivity) {
        return videoEnhanceActivity.getSelectIndex();
    }

    /**
     * Can return null when the extra is absent or not a Boolean, so callers must not unbox it
     * blindly.
     */
    public final Boolean getIsPhoto() {
        return (Boolean) this.isPhoto$delegate.getValue();
    }

    public final Integer getSelectIndex() {
        return (Integer) this.selectIndex$delegate.getValue();
    }

    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        ((LayoutComposeContainerBinding) getBinding()).composeView.setContent((Function2) ComposableLambdaKt.composableLambdaInstance(-1118186461, true, new Function2() {
            @Override
            public Object invoke(Object composer, Object changed) {
                invoke((Composer) composer, ((Number) changed).intValue());
                return Unit.INSTANCE;
            }

            public final void invoke(Composer composer, int changed) {
                // When the low two bits of changed equal 2 and the composer is skipping, no input
                // has changed, so the lambda jumps to the group end instead of rebuilding the
                // AppState.
                if ((changed & 3) != 2 || !composer.getSkipping()) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-1118186461, changed, -1, "com.obvinix.ven.ui.videoenhance.VideoEnhanceActivity.onCreate.<anonymous>.<anonymous> (VideoEnhanceActivity.kt:38)");
                    }
                    ProvidableCompositionLocal localAppState = LocalStateHolderKt.getLocalAppState();
                    Integer selectIndex = VideoEnhanceActivity.onCreate$readSelectIndex(VideoEnhanceActivity.this);
                    Boolean isPhoto = VideoEnhanceActivity.onCreate$readIsPhoto(VideoEnhanceActivity.this);
                    // Null values fall back to 0 and false, so a launch without extras yields an
                    // AppState with index 0 and the photo flag off. The 2 marks the second
                    // constructor argument as omitted so its default applies, which is why null
                    // fills that slot.
                    CompositionLocalKt.CompositionLocalProvider(localAppState.provides(new AppState(selectIndex != null ? selectIndex.intValue() : 0, null, isPhoto != null ? isPhoto.booleanValue() : false, 2, null)), VideoEnhanceComposables.INSTANCE.getContent(), composer, ProvidedValue.$stable | 48);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer.skipToGroupEnd();
                }
            }
        }));
    }

    static {
        // The companion uses the one-argument constructor, which only delegates to the no-argument
        // one.
        Starter starter = new Starter(null);
        Companion = starter;
        launcher = starter;
        $stable = 8;
    }

    // The call forms of Kotlin callers: VideoEnhanceActivity.start / launch(context, index).

    public static void start(Context context, int selectIndex) {
        Companion.launch(context, selectIndex, false);
    }

    public static void launch(Context context, int selectIndex) {
        Companion.launch(context, selectIndex, false);
    }

    /** The bridge as Java callers name it: VideoEnhanceActivity.Launcher.launch$default(launcher, ...). */
    public static final class Launcher {
        public static void launch$default(Starter starter, Context context, int selectIndex, boolean isPhoto, int mask, Object unused) {
            Starter.launch$default(starter, context, selectIndex, isPhoto, mask, unused);
        }
    }

    public static final class Starter {

        public Starter(DefaultConstructorMarker defaultArgs) {
            this();
        }

        public Starter() {
        }

        public final void launch(Context context, int selectIndex, boolean isPhoto) {
            Intent intent = ActivityIntents.create(new Intent(context, VideoEnhanceActivity.class));
            ActivityIntents.putExtra(intent, TuplesKt.to("selectindex", Integer.valueOf(selectIndex)));
            ActivityIntents.putExtra(intent, TuplesKt.to("isphoto", Boolean.valueOf(isPhoto)));
            ActivityIntents.start(intent, context);
            // Each launch through this path also records a launch date under the key
            // "isusefuntion" via DataHelper.
            DataHelper.INSTANCE.saveLaunchDate(context, "isusefuntion");
        }

        /** The Kotlin default form: isPhoto left out is false. */
        public final void launch(Context context, int selectIndex) {
            launch(context, selectIndex, false);
        }

        // Default-argument bridge: bit 4 of the mask means isPhoto was omitted and becomes false.
        public static void launch$default(Starter starter, Context context, int selectIndex, boolean isPhoto, int mask, Object unused) {
            if ((mask & 4) != 0) {
                isPhoto = false;
            }
            starter.launch(context, selectIndex, isPhoto);
        }
    }
}
