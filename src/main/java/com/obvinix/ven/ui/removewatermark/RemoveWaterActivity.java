/*
 * Opens the watermark-removal screen and passes its launch arguments into a Compose tree.
 * Companion.start writes nine values into an intent under fixed keys, starts the activity and then
 * saves a launch date. The constructor pairs each of those keys with a reader object and a
 * declared class, so each value is read back from the launching intent when first requested.
 * onCreate collects the values through the static accessors, turns missing flags into false, packs
 * everything into one RemoveWaterParams and provides it through a composition local to the
 * scaffold content. The keys written in start and read in the constructor must stay identical, or
 * the value arrives as null.
 */
package com.obvinix.ven.ui.removewatermark;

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
import unnamed.LocalRemoveWaterParams;
import unnamed.RemoveWaterComposables;
import unnamed.RemoveWaterParams;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.Lazy;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.LazyKt;
import kotlin.TuplesKt;
import kotlin.LazyThreadSafetyMode;

@StabilityInferred(parameters = 0)
public final class RemoveWaterActivity extends BaseActivityVBind<LayoutComposeContainerBinding> {
    public static final Companion companion = new Companion(null);
    public static final int stable = 8;
    /**
     * Each of these nine holders is built in the constructor from one reader and one key; its
     * getter below calls getValue and casts to String, Boolean or Integer, so the class handed to
     * the reader must agree with that cast.
     */
    public final Lazy videoPath;
    public final Lazy isPhoto;
    public final Lazy isOnline;
    public final Lazy isFirst;
    public final Lazy jobId;
    public final Lazy width;
    public final Lazy height;
    public final Lazy url;
    public final Lazy orgVideoPath;

    public RemoveWaterActivity() {
        // Each extra is read lazily from the launching intent on first access.
        LazyThreadSafetyMode mode = LazyThreadSafetyMode.NONE;
        // String.class makes the reader use getCharSequenceExtra and keep the result only if it is
        // a String.
        videoPath = LazyKt.lazy(mode, new VideoPathExtraReader(this, String.class, "videopath"));
        // Boolean.class fits none of the Bundle, CharSequence or Parcelable checks, so the reader
        // falls through to getSerializableExtra and keeps the result only if it is a Boolean.
        isPhoto = LazyKt.lazy(mode, new IsPhotoExtraReader(this, Boolean.class, "isphoto"));
        isOnline = LazyKt.lazy(mode, new IsOnlineExtraReader(this, Boolean.class, "isonline"));
        isFirst = LazyKt.lazy(mode, new IsFirstExtraReader(this, Boolean.class, "isfirst"));
        jobId = LazyKt.lazy(mode, new JobIdExtraReader(this, String.class, "jobid"));
        // Width and height use the short keys "w" and "h", the same ones start writes;
        // Integer.class also reaches the reader's Serializable branch.
        width = LazyKt.lazy(mode, new WidthExtraReader(this, Integer.class, "w"));
        height = LazyKt.lazy(mode, new HeightExtraReader(this, Integer.class, "h"));
        url = LazyKt.lazy(mode, new UrlExtraReader(this, String.class, "url"));
        orgVideoPath = LazyKt.lazy(mode, new OrgVideoPathExtraReader(this, String.class, "orgvideopath"));
    }

    /**
     * These static forwarders are what the anonymous composable in onCreate calls; videoPathOf is
     * the only one that reaches a private getter.
     */
    public static final Integer heightOf(RemoveWaterActivity activity) {
        return activity.getHeight();
    }

    public static final Boolean isFirstOf(RemoveWaterActivity activity) {
        return activity.isFirst();
    }

    public static final Boolean isOnlineOf(RemoveWaterActivity activity) {
        return activity.isOnline();
    }

    public static final Boolean isPhotoOf(RemoveWaterActivity activity) {
        return activity.isPhoto();
    }

    public static final String jobIdOf(RemoveWaterActivity activity) {
        return activity.getJobId();
    }

    public static final String orgVideoPathOf(RemoveWaterActivity activity) {
        return activity.getOrgVideoPath();
    }

    public static final String urlOf(RemoveWaterActivity activity) {
        return activity.getUrl();
    }

    public static final String videoPathOf(RemoveWaterActivity activity) {
        return activity.getVideoPath();
    }

    public static final Integer widthOf(RemoveWaterActivity activity) {
        return activity.getWidth();
    }

    /**
     * Private, so code outside the class reaches the path only through videoPathOf.
     */
    private final String getVideoPath() {
        return (String) this.videoPath.getValue();
    }

    /**
     * Null when the launching intent has no Integer under "h"; onCreate passes it on unchanged, so
     * RemoveWaterParams can receive a null height.
     */
    public final Integer getHeight() {
        return (Integer) this.height.getValue();
    }

    /**
     * Null when "isfirst" is absent or not a Boolean; onCreate turns that null into false.
     */
    public final Boolean isFirst() {
        return (Boolean) this.isFirst.getValue();
    }

    public final Boolean isOnline() {
        return (Boolean) this.isOnline.getValue();
    }

    public final Boolean isPhoto() {
        return (Boolean) this.isPhoto.getValue();
    }

    /**
     * Null whenever the intent holds no String under "jobid"; onCreate forwards it as is, with no
     * fallback.
     */
    public final String getJobId() {
        return (String) this.jobId.getValue();
    }

    public final String getOrgVideoPath() {
        return (String) this.orgVideoPath.getValue();
    }

    public final String getUrl() {
        return (String) this.url.getValue();
    }

    public final Integer getWidth() {
        return (Integer) this.width.getValue();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((LayoutComposeContainerBinding) getBinding()).composeView.setContent((Function2) ComposableLambdaKt.composableLambdaInstance(108962974, true, new Function2() {
            @Override
            public Object invoke(Object composer, Object changed) {
                content((Composer) composer, ((Number) changed).intValue());
                return Unit.INSTANCE;
            }

            public final void content(Composer composer, int i) {
                // When the low two change bits equal 2 and the composer allows skipping, the body
                // is skipped and the earlier output is kept; otherwise the params are rebuilt.
                if ((i & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                    return;
                }
                // Trace calls happen only while a trace is in progress; traceEventStart here and
                // traceEventEnd at the end must stay paired.
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(108962974, i, -1, "com.obvinix.ven.ui.removewatermark.RemoveWaterActivity.onCreate.<anonymous>.<anonymous> (RemoveWaterActivity.kt:52)");
                }
                // Every RemoveWaterParams is delivered through this one composition local, so the
                // scaffold content reads its inputs from there rather than from the activity.
                ProvidableCompositionLocal<RemoveWaterParams> local = LocalRemoveWaterParams.getLocal();
                String videoPathOf = RemoveWaterActivity.videoPathOf(RemoveWaterActivity.this);
                String orgVideoPathOf = RemoveWaterActivity.orgVideoPathOf(RemoveWaterActivity.this);
                Boolean isPhotoOf = RemoveWaterActivity.isPhotoOf(RemoveWaterActivity.this);
                // A missing flag becomes false; for example, an intent without "isphoto" gives
                // isPhotoOf null and booleanValue false.
                boolean booleanValue = isPhotoOf != null ? isPhotoOf.booleanValue() : false;
                Boolean isOnlineOf = RemoveWaterActivity.isOnlineOf(RemoveWaterActivity.this);
                boolean booleanValue2 = isOnlineOf != null ? isOnlineOf.booleanValue() : false;
                Boolean isFirstOf = RemoveWaterActivity.isFirstOf(RemoveWaterActivity.this);
                boolean booleanValue3 = isFirstOf != null ? isFirstOf.booleanValue() : false;
                String jobIdOf = RemoveWaterActivity.jobIdOf(RemoveWaterActivity.this);
                // Width and height stay nullable Integers and are passed through without a
                // fallback.
                Integer widthOf = RemoveWaterActivity.widthOf(RemoveWaterActivity.this);
                Integer heightOf = RemoveWaterActivity.heightOf(RemoveWaterActivity.this);
                // The constructor call below takes url before width and height, an order that
                // differs from the order the values are read here.
                String urlOf = RemoveWaterActivity.urlOf(RemoveWaterActivity.this);
                // Mask 16 leaves the fifth parameter at its default value.
                CompositionLocalKt.CompositionLocalProvider(local.provides(new RemoveWaterParams(videoPathOf, orgVideoPathOf, booleanValue, booleanValue2, null, booleanValue3, jobIdOf, urlOf, widthOf, heightOf, 16, null)), RemoveWaterComposables.INSTANCE.getScaffoldContent(), composer, ProvidedValue.$stable | 48);
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd();
                }
            }
        }));
    }

    /**
     * Holds the launch helper; callers reach it through the static companion field.
     */
    /** Opens the screen as companion.start does, for callers that name it on the class. */
    public static void start(Context context, String path, boolean isPhoto, boolean isOnline, boolean isFirst, String jobId, Integer w, Integer h, String url, String orgUrl) {
        companion.start(context, path, isPhoto, isOnline, isFirst, jobId, w, h, url, orgUrl);
    }

    public static final class Companion {
        /**
         * The marker argument is ignored; this constructor only delegates to the no-argument one.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public Companion() {
        }

        // Bits of mask select which trailing arguments fall back to their defaults.
        public static void start$default(Companion companion, Context context, String path, boolean isPhoto, boolean isOnline, boolean isFirst, String jobId, Integer w, Integer h, String url, String orgUrl, int mask, Object marker) {
            // Only the five trailing arguments have defaults: isFirst becomes true and the rest
            // null. For example mask 48 (16 | 32) sets isFirst to true and jobId to null, while w,
            // h, url and orgUrl are passed through. The launch default for isFirst is true,
            // whereas onCreate maps a missing isFirst to false.
            companion.start(context, path, isPhoto, isOnline, (mask & 16) != 0 ? true : isFirst, (mask & 32) != 0 ? null : jobId, (mask & 64) != 0 ? null : w, (mask & 128) != 0 ? null : h, (mask & 256) != 0 ? null : url, (mask & 512) != 0 ? null : orgUrl);
        }

        /**
         * Writes all nine extras before starting, so the readers in the new activity can find
         * every key; orgUrl is stored under "orgvideopath", the key read into orgVideoPath.
         */
        public final void start(Context context, String path, boolean isPhoto, boolean isOnline, boolean isFirst, String jobId, Integer w, Integer h, String url, String orgUrl) {
            Intent configure = ActivityIntents.configure(new Intent(context, RemoveWaterActivity.class));
            ActivityIntents.putPair(configure, TuplesKt.to("videopath", path));
            ActivityIntents.putPair(configure, TuplesKt.to("isphoto", isPhoto));
            ActivityIntents.putPair(configure, TuplesKt.to("isonline", isOnline));
            ActivityIntents.putPair(configure, TuplesKt.to("isfirst", isFirst));
            ActivityIntents.putPair(configure, TuplesKt.to("jobid", jobId));
            ActivityIntents.putPair(configure, TuplesKt.to("w", w));
            ActivityIntents.putPair(configure, TuplesKt.to("h", h));
            ActivityIntents.putPair(configure, TuplesKt.to("url", url));
            ActivityIntents.putPair(configure, TuplesKt.to("orgvideopath", orgUrl));
            ActivityIntents.startActivity(configure, context);
            // Runs on every call, after the start request, and stores a launch date under a fixed
            // key.
            DataHelper.INSTANCE.saveLaunchDate(context, "isusefuntion");
        }
    }
}
