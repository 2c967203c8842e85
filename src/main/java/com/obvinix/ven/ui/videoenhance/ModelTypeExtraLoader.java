/*
 * Supplies the value for VideoEditActivity's lazy modelType delegate. It reads one intent extra by
 * key, picks the getter from the Class it is given, and keeps the result only if it is an
 * AiModelTypes.
 */
package com.obvinix.ven.ui.videoenhance;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;

import unnamed.ActivityIntentSource;
import unnamed.AiTaskTypes.AiModelTypes;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

// Reads the extra stored under key from the activity's intent, keeping it only if it is an AiModelTypes.
public final class ModelTypeExtraLoader extends Lambda implements Function0 {
   public final Activity activity;
   public final Class type;
   public final String key;

   /**
    * Stores its arguments only. No intent access happens until invoke runs, which the Lazy wrapper
    * does once, on the first read of modelType.
    */
   public ModelTypeExtraLoader(Activity activity, Class type, String key) {
      super(0);
      this.activity = activity;
      this.type = type;
      this.key = key;
   }

   @Override
   public final Object invoke() {
      Intent intent = ActivityIntentSource.getIntent(this.activity);
      AiModelTypes value;
      // The branch is chosen by the first supertype in this fixed order that the type matches.
      // Which getter serves AiModelTypes.class therefore depends on whether that type is a
      // CharSequence, Parcelable or Serializable; a type matching none of these, nor any array
      // type, reaches the exception below.
      if (Bundle.class.isAssignableFrom(this.type)) {
         intent.getBundleExtra(this.key);
         value = null;
      } else if (CharSequence.class.isAssignableFrom(this.type)) {
         Object extra = intent.getCharSequenceExtra(this.key);
         // Whatever the getter returns is kept only when it is an AiModelTypes instance. Any other
         // object, like a missing extra, becomes null rather than causing a cast error.
         value = (AiModelTypes)(extra instanceof AiModelTypes ? (AiModelTypes)extra : null);
      } else if (Parcelable.class.isAssignableFrom(this.type)) {
         Object extra = intent.getParcelableExtra(this.key);
         value = (AiModelTypes)(extra instanceof AiModelTypes ? (AiModelTypes)extra : null);
      } else if (Serializable.class.isAssignableFrom(this.type)) {
         Object extra = intent.getSerializableExtra(this.key);
         value = extra instanceof AiModelTypes ? (AiModelTypes)extra : null;
      } else if (boolean[].class.isAssignableFrom(this.type)) {
         Object extra = intent.getBooleanArrayExtra(this.key);
         value = extra instanceof AiModelTypes ? (AiModelTypes)extra : null;
      } else if (byte[].class.isAssignableFrom(this.type)) {
         Object extra = intent.getByteArrayExtra(this.key);
         value = extra instanceof AiModelTypes ? (AiModelTypes)extra : null;
      } else if (char[].class.isAssignableFrom(this.type)) {
         Object extra = intent.getCharArrayExtra(this.key);
         value = extra instanceof AiModelTypes ? (AiModelTypes)extra : null;
      } else if (double[].class.isAssignableFrom(this.type)) {
         Object extra = intent.getDoubleArrayExtra(this.key);
         value = extra instanceof AiModelTypes ? (AiModelTypes)extra : null;
      } else if (float[].class.isAssignableFrom(this.type)) {
         Object extra = intent.getFloatArrayExtra(this.key);
         value = extra instanceof AiModelTypes ? (AiModelTypes)extra : null;
      } else if (int[].class.isAssignableFrom(this.type)) {
         Object extra = intent.getIntArrayExtra(this.key);
         value = extra instanceof AiModelTypes ? (AiModelTypes)extra : null;
      } else if (long[].class.isAssignableFrom(this.type)) {
         Object extra = intent.getLongArrayExtra(this.key);
         value = extra instanceof AiModelTypes ? (AiModelTypes)extra : null;
      } else {
         if (!short[].class.isAssignableFrom(this.type)) {
            // Unsupported types fail here with a message naming both the type and the key, before
            // any extra is read.
            throw new IllegalArgumentException("Illegal value type " + this.type + " for key \"" + this.key + "\"");
         }

         Object extra = intent.getShortArrayExtra(this.key);
         value = extra instanceof AiModelTypes ? (AiModelTypes)extra : null;
      }

      // A null result makes the checkNotNull in VideoEditActivity's composable throw, so a launch
      // without a usable "modeltype" extra fails at the first composition.
      AiModelTypes result = value;
      return result != null ? result : null;
   }
}
