/*
 * Supplies the value for VideoEditActivity's lazy videoPath delegate by reading one intent extra
 * by key and keeping it only if it is a String. It reads extras in the same way as
 * ExtraValueLoader in the videoedit package.
 */
package com.obvinix.ven.ui.videoenhance;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;

import unnamed.ActivityIntentSource;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

// Reads the extra stored under key from the activity's intent, keeping it only if it is a String.
public final class VideoPathExtraLoader extends Lambda implements Function0 {
   public final Activity activity;
   public final Class type;
   public final String key;

   /**
    * Stores its arguments only. The intent is fetched inside invoke, which the Lazy wrapper calls
    * once, when videoPath is first read during composition.
    */
   public VideoPathExtraLoader(Activity activity, Class type, String key) {
      super(0);
      this.activity = activity;
      this.type = type;
      this.key = key;
   }

   @Override
   public final Object invoke() {
      Intent intent = ActivityIntentSource.getIntent(this.activity);
      String value;
      // The first matching supertype, in this fixed order, picks the getter. For example, with
      // String.class the Bundle check fails and the CharSequence check matches, so
      // getCharSequenceExtra serves the path even though String is also Serializable.
      if (Bundle.class.isAssignableFrom(this.type)) {
         intent.getBundleExtra(this.key);
         value = null;
      } else if (CharSequence.class.isAssignableFrom(this.type)) {
         Object extra = intent.getCharSequenceExtra(this.key);
         value = extra instanceof String ? (String)extra : null;
      } else if (Parcelable.class.isAssignableFrom(this.type)) {
         Object extra = intent.getParcelableExtra(this.key);
         value = extra instanceof String ? (String)extra : null;
      } else if (Serializable.class.isAssignableFrom(this.type)) {
         Object extra = intent.getSerializableExtra(this.key);
         value = extra instanceof String ? (String)extra : null;
      } else if (boolean[].class.isAssignableFrom(this.type)) {
         Object extra = intent.getBooleanArrayExtra(this.key);
         value = extra instanceof String ? (String)extra : null;
      } else if (byte[].class.isAssignableFrom(this.type)) {
         Object extra = intent.getByteArrayExtra(this.key);
         value = extra instanceof String ? (String)extra : null;
      } else if (char[].class.isAssignableFrom(this.type)) {
         Object extra = intent.getCharArrayExtra(this.key);
         value = extra instanceof String ? (String)extra : null;
      } else if (double[].class.isAssignableFrom(this.type)) {
         Object extra = intent.getDoubleArrayExtra(this.key);
         value = extra instanceof String ? (String)extra : null;
      } else if (float[].class.isAssignableFrom(this.type)) {
         Object extra = intent.getFloatArrayExtra(this.key);
         value = extra instanceof String ? (String)extra : null;
      } else if (int[].class.isAssignableFrom(this.type)) {
         Object extra = intent.getIntArrayExtra(this.key);
         value = extra instanceof String ? (String)extra : null;
      } else if (long[].class.isAssignableFrom(this.type)) {
         Object extra = intent.getLongArrayExtra(this.key);
         value = extra instanceof String ? (String)extra : null;
      } else {
         if (!short[].class.isAssignableFrom(this.type)) {
            // A type matching none of the listed supertypes or array types stops here with an
            // IllegalArgumentException that names the type and the key.
            throw new IllegalArgumentException("Illegal value type " + this.type + " for key \"" + this.key + "\"");
         }

         Object extra = intent.getShortArrayExtra(this.key);
         value = extra instanceof String ? (String)extra : null;
      }

      // Null is returned when the extra is absent or is not a String. VideoEditActivity passes
      // that value into ModelUiState without a check, so the screen's composables receive it as it
      // is.
      String result = value;
      return result != null ? result : null;
   }
}
