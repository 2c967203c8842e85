/*
 * Reads the imagePath2 extra for NanoBananaActivity, selecting the Intent getter from the
 * requested class. The activity builds it with String.class and the key imagePath2. Each invoke
 * fetches the launching intent from ActivityIntentSource, checks the class against Bundle,
 * CharSequence, Parcelable, Serializable and the primitive array types in turn, calls the first
 * matching getter and returns the value only if it is a String.
 */
package com.obvinix.ven.ui.nanoBanana;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;

import unnamed.ActivityIntentSource;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/** Anonymous extra accessor for activity intent values. */
public final class ImagePath2Extra extends Lambda implements Function0 {
    /**
     * Captured once by the constructor; invoke depends only on these three fields.
     */
    public final Activity $activity;
    public final Class $type;
    public final String $key;

    public ImagePath2Extra(Activity activity, Class cls, String str) {
        // The 0 handed to Lambda corresponds to the zero-argument invoke.
        super(0);
        this.$activity = activity;
        this.$type = cls;
        this.$key = str;
    }

    @Override
    public final Object invoke() {
        // Fetched anew on each invoke instead of being held by this reader.
        Intent intent = ActivityIntentSource.getIntent(this.$activity);
        Class cls = this.$type;
        String str = this.$key;
        String string = null;
        // Only the first assignable test counts. String.class misses Bundle and matches
        // CharSequence, so this reader always reaches that branch and never the later ones.
        if (Bundle.class.isAssignableFrom(cls)) {
            intent.getBundleExtra(str);
            string = null;
        } else if (CharSequence.class.isAssignableFrom(cls)) {
            // If imagePath2 is missing the getter gives null, and the instanceof check leaves it
            // null; a CharSequence that is not a String also gives null.
            Object charSequenceExtra = intent.getCharSequenceExtra(str);
            string = charSequenceExtra instanceof String ? (String) charSequenceExtra : null;
        } else if (Parcelable.class.isAssignableFrom(cls)) {
            Object parcelableExtra = intent.getParcelableExtra(str);
            string = parcelableExtra instanceof String ? (String) parcelableExtra : null;
        } else if (Serializable.class.isAssignableFrom(cls)) {
            Object serializableExtra = intent.getSerializableExtra(str);
            string = serializableExtra instanceof String ? (String) serializableExtra : null;
        } else if (boolean[].class.isAssignableFrom(cls)) {
            Object booleanArrayExtra = intent.getBooleanArrayExtra(str);
            string = booleanArrayExtra instanceof String ? (String) booleanArrayExtra : null;
        } else if (byte[].class.isAssignableFrom(cls)) {
            Object byteArrayExtra = intent.getByteArrayExtra(str);
            string = byteArrayExtra instanceof String ? (String) byteArrayExtra : null;
        } else if (char[].class.isAssignableFrom(cls)) {
            Object charArrayExtra = intent.getCharArrayExtra(str);
            string = charArrayExtra instanceof String ? (String) charArrayExtra : null;
        } else if (double[].class.isAssignableFrom(cls)) {
            Object doubleArrayExtra = intent.getDoubleArrayExtra(str);
            string = doubleArrayExtra instanceof String ? (String) doubleArrayExtra : null;
        } else if (float[].class.isAssignableFrom(cls)) {
            Object floatArrayExtra = intent.getFloatArrayExtra(str);
            string = floatArrayExtra instanceof String ? (String) floatArrayExtra : null;
        } else if (int[].class.isAssignableFrom(cls)) {
            Object intArrayExtra = intent.getIntArrayExtra(str);
            string = intArrayExtra instanceof String ? (String) intArrayExtra : null;
        } else if (long[].class.isAssignableFrom(cls)) {
            Object longArrayExtra = intent.getLongArrayExtra(str);
            string = longArrayExtra instanceof String ? (String) longArrayExtra : null;
        } else {
            // Classes that fit nothing above land here; int.class, for instance, is not a short
            // array, so the call throws with the type and key.
            if (!short[].class.isAssignableFrom(cls)) {
                throw new IllegalArgumentException("Illegal value type " + cls + " for key \"" + str + '\"');
            }
            Object shortArrayExtra = intent.getShortArrayExtra(str);
            string = shortArrayExtra instanceof String ? (String) shortArrayExtra : null;
        }
        // The second image path or null, passed on as CategoryStore's fifth argument.
        return string;
    }
}
