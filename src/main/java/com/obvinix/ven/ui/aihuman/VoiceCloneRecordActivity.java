/*
 * Shows the voice-clone recording screen: each creation inflates a layout holding one Compose view
 * and fills it with the content held by VoiceCloneRecordSingletons. Callers open the screen
 * through the static Companion.start rather than building the intent themselves.
 */
package com.obvinix.ven.ui.aihuman;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.compose.runtime.internal.StabilityInferred;

import com.obvinix.ven.base.BaseActivityVBind;
import com.obvinix.ven.databinding.LayoutComposeContainerBinding;

import unnamed.ActivityIntents;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import unnamed.VoiceCloneRecordSingletons;

@StabilityInferred(parameters = 0)
public final class VoiceCloneRecordActivity extends BaseActivityVBind<LayoutComposeContainerBinding> {
   public static final VoiceCloneRecordActivity.Companion Companion = new VoiceCloneRecordActivity.Companion(null);
   public static final int $stable;

   static {
      $stable = 8;
   }

   @Override
   public void onCreate(Bundle bundle) {
      super.onCreate(bundle);
      ((LayoutComposeContainerBinding)this.getBinding()).composeView.setContent(VoiceCloneRecordSingletons.INSTANCE.getContent());
   }

   /** Opens the screen as Companion.start does, for callers that name it on the class. */
   public static void start(Context context) {
       Companion.start(context);
   }

   public static final class Companion {
      public Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }

      /**
       * Builds an explicit intent for this activity from any Context and passes it through
       * ActivityIntents.newTask before starting it. A null context fails the parameter check
       * before any intent is created.
       */
      public final void start(Context context) {
         Intrinsics.checkNotNullParameter(context, "context");
         Intent it = new Intent(context, VoiceCloneRecordActivity.class);
         ActivityIntents.start(ActivityIntents.newTask(it), context);
      }
   }
}
