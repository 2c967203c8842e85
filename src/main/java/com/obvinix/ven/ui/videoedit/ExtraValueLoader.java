/*
 * Supplies the value for NewVideoEditActivity's lazy videoPath delegate by reading one intent
 * extra, picked by key, with the getter chosen from the Class it is given.
 */
package com.obvinix.ven.ui.videoedit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;

import unnamed.ActivityIntentSource;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

// Reads the extra stored under key from the activity's intent, keeping it only if it is a String.
public final class ExtraValueLoader extends Lambda implements Function0 {
   public final Activity activity;
   public final Class type;
   public final String key;

   /**
    * Stores its arguments only. Because the activity itself is kept, the intent is fetched when
    * invoke runs rather than at construction, and the Lazy wrapper makes that happen once, on
    * first read.
    */
   public ExtraValueLoader(Activity activity, Class type, String key) {
      super(0);
      this.activity = activity;
      this.type = type;
      this.key = key;
   }

   @Override
   public final Object invoke() {
      Intent intent = ActivityIntentSource.getIntent(this.activity);
      String value;
      // The checks run in a fixed order and the first matching supertype wins. For example, with
      // String.class the Bundle check fails and the CharSequence check matches, so
      // getCharSequenceExtra is used even though String is also Serializable.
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
         // A type that matches none of the listed supertypes or array types ends the chain with an
         // IllegalArgumentException naming both the type and the key.
         if (!short[].class.isAssignableFrom(this.type)) {
            throw new IllegalArgumentException("Illegal value type " + this.type + " for key \"" + this.key + "\"");
         }

         Object extra = intent.getShortArrayExtra(this.key);
         value = extra instanceof String ? (String)extra : null;
      }

      // The result is null whenever the extra is absent or is not a String, so every reader of the
      // delegate must allow for a null path.
      String result = value;
      return result != null ? result : null;
   }
}
