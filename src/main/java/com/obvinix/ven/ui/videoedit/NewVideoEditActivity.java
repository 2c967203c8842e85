/*
 * Hosts a Compose screen for editing one video whose path arrives as an intent extra. Callers
 * start it through the static LAUNCHER, which stores the path under the "videopath" key. On first
 * access, the lazy delegate runs ExtraValueLoader to read that same key back. onCreate sets the
 * binding's compose view to a composable that provides the path through VideoPathLocal and then
 * renders the scaffold from NewVideoEditComposables, so child composables read the path from that
 * composition local rather than from the activity.
 */
package com.obvinix.ven.ui.videoedit;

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
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import unnamed.NewVideoEditComposables;
import kotlin.TuplesKt;
import kotlin.Unit;
import unnamed.VideoPathLocal;
import unnamed.VideoPathValue;

@StabilityInferred(
   parameters = 0
)
public final class NewVideoEditActivity extends BaseActivityVBind<LayoutComposeContainerBinding> {
   public static final NewVideoEditActivity.Launcher LAUNCHER = new NewVideoEditActivity.Launcher((DefaultConstructorMarker)null);
   public static final int $stable = 8;
   // Video path read lazily from the launching intent's "videopath" extra
   public final Lazy videoPath$delegate = LazyKt.lazy(LazyThreadSafetyMode.NONE, new ExtraValueLoader(this, String.class, "videopath"));

   /**
    * Static accessor that lets the anonymous composable reach the private getter. The first call
    * runs the loader and caches its result, and later calls return the cached value without
    * touching the intent again.
    */
   public static final String videoPathOf(NewVideoEditActivity activity) {
      return activity.getVideoPath();
   }

   private final String getVideoPath() {
      return (String)this.videoPath$delegate.getValue();
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      ((LayoutComposeContainerBinding)this.getBinding()).composeView.setContent((Function2) ComposableLambdaKt.composableLambdaInstance(-1173790233, true, new Function2() {
         public final void renderContent(Composer $composer, int $changed) {
            // Compose skip check: when the low two change bits equal 2 and the composer reports
            // skipping, the body is not re-run and skipToGroupEnd keeps the previous output.
            // Otherwise the provider and scaffold are emitted again.
            if ((($changed & 3) != 2 || !$composer.getSkipping())) {
               if (ComposerKt.isTraceInProgress()) {
                  ComposerKt.traceEventStart(-1173790233, $changed, -1, "com.obvinix.ven.ui.videoedit.NewVideoEditActivity.onCreate.<anonymous>.<anonymous> (NewVideoEditActivity.kt:34)");
               }

               // The path is wrapped in a new VideoPathValue on every pass that is not skipped. If
               // the extra is missing, a null path is provided here, because nothing checks it
               // first.
               CompositionLocalKt.CompositionLocalProvider(VideoPathLocal.getLocal().provides(new VideoPathValue(NewVideoEditActivity.videoPathOf(NewVideoEditActivity.this))), NewVideoEditComposables.INSTANCE.getScaffoldLambda(), $composer, ProvidedValue.$stable | '\u0030');
               if (ComposerKt.isTraceInProgress()) {
                  ComposerKt.traceEventEnd();
               }

            } else {
               $composer.skipToGroupEnd();
            }
         }

         @Override
         public Object invoke(Object composer, Object changed) {
            renderContent((Composer)composer, ((Number)changed).intValue());
            return Unit.INSTANCE;
         }
      }));
   }

   public static final class Launcher {
      public Launcher() {
      }

      public Launcher(DefaultConstructorMarker $constructor_marker) {
         this();
      }

      /**
       * Both arguments are null-checked at the call site. The "videopath" key written here must
       * match the key given to the loader, or the screen receives a null path.
       */
      public final void launch(Context context, String videopath) {
         Intrinsics.checkNotNullParameter(context, "context");
         Intrinsics.checkNotNullParameter(videopath, "videopath");
         Intent intent = ActivityIntents.prepare(new Intent(context, NewVideoEditActivity.class));
         ActivityIntents.addExtra(intent, TuplesKt.to("videopath", videopath));
         ActivityIntents.start(intent, context);
      }
   }
}
