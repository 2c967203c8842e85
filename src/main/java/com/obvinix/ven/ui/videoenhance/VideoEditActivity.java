/*
 * Hosts a Compose video-enhancement screen that needs both a video path and an AiModelTypes value
 * from the launching intent. The static LAUNCHER writes them under "videopath" and "modeltype".
 * Two lazy delegates, built in the constructor with ModelTypeExtraLoader and VideoPathExtraLoader,
 * read the same keys back on first access. onCreate composes a ModelUiState from both values,
 * provides it through ModelUiLocal, and renders the scaffold from VideoEditComposables, so child
 * composables take their inputs from that composition local.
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
import com.obvinix.ven.databinding.LayoutComposeContainerBinding;

import unnamed.ActivityIntents;
import unnamed.AiTaskTypes.AiModelTypes;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import unnamed.ModelUiLocal;
import unnamed.ModelUiState;
import kotlin.TuplesKt;
import kotlin.Unit;
import unnamed.VideoEditComposables;

@StabilityInferred(
   parameters = 0
)
public final class VideoEditActivity extends BaseActivityVBind<LayoutComposeContainerBinding> {
   public static final VideoEditActivity.Launcher LAUNCHER = new VideoEditActivity.Launcher((DefaultConstructorMarker)null);
   public final Lazy modelType$delegate;
   public final Lazy videoPath$delegate;
   public static final int $stable = 8;

   public VideoEditActivity() {
      // Both values are read lazily from the launching intent's extras
      LazyThreadSafetyMode mode = LazyThreadSafetyMode.NONE;
      this.modelType$delegate = LazyKt.lazy(mode, new ModelTypeExtraLoader(this, AiModelTypes.class, "modeltype"));
      this.videoPath$delegate = LazyKt.lazy(mode, new VideoPathExtraLoader(this, String.class, "videopath"));
   }

   /**
    * Static accessors let the anonymous composable reach the private getters. Each first call runs
    * its loader and caches the result for later calls.
    */
   public static final AiModelTypes modelTypeOf(VideoEditActivity activity) {
      return activity.getModelType();
   }

   public static final String videoPathOf(VideoEditActivity activity) {
      return activity.getVideoPath();
   }

   private final AiModelTypes getModelType() {
      return (AiModelTypes)this.modelType$delegate.getValue();
   }

   private final String getVideoPath() {
      return (String)this.videoPath$delegate.getValue();
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      ((LayoutComposeContainerBinding)this.getBinding()).composeView.setContent((Function2) ComposableLambdaKt.composableLambdaInstance(1438323327, true, new Function2() {
         public final void renderContent(Composer $composer, int $changed) {
            // Compose skip check: when the low two change bits equal 2 and the composer is
            // skipping, skipToGroupEnd keeps the earlier output. Otherwise the state is rebuilt
            // and the scaffold is emitted again.
            if ((($changed & 3) != 2 || !$composer.getSkipping())) {
               if (ComposerKt.isTraceInProgress()) {
                  ComposerKt.traceEventStart(1438323327, $changed, -1, "com.obvinix.ven.ui.videoenhance.VideoEditActivity.onCreate.<anonymous>.<anonymous> (VideoEditActivity.kt:38)");
               }

               ProvidableCompositionLocal local = ModelUiLocal.getLocal();
               String videoPath = VideoEditActivity.videoPathOf(VideoEditActivity.this);
               AiModelTypes modelType = VideoEditActivity.modelTypeOf(VideoEditActivity.this);
               // The model type is required: if its extra is missing or is not an AiModelTypes,
               // checkNotNull throws here during the first composition. The video path, by
               // contrast, is passed to ModelUiState without any check, so it may be null.
               Intrinsics.checkNotNull(modelType);
               // A new ModelUiState is created on every pass that is not skipped, pairing the
               // cached path with the cached model type.
               CompositionLocalKt.CompositionLocalProvider(local.provides(new ModelUiState(videoPath, modelType)), VideoEditComposables.INSTANCE.getScaffoldLambda(), $composer, ProvidedValue.$stable | '\u0030');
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
       * All three arguments are null-checked before the intent is built. The two keys written here
       * must stay equal to the keys given to the loaders in the constructor, because a mismatched
       * "modeltype" key makes the loader return null and composition then fails.
       */
      public final void launch(Context context, String path, AiModelTypes modelType) {
         Intrinsics.checkNotNullParameter(context, "context");
         Intrinsics.checkNotNullParameter(path, "path");
         Intrinsics.checkNotNullParameter(modelType, "modelType");
         Intent intent = ActivityIntents.prepare(new Intent(context, VideoEditActivity.class));
         ActivityIntents.addExtra(intent, TuplesKt.to("videopath", path));
         ActivityIntents.addExtra(intent, TuplesKt.to("modeltype", modelType));
         ActivityIntents.start(intent, context);
      }
   }
}
