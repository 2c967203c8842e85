/*
 * Reads the imagePath extra for NanoBananaActivity, picking which Intent getter to call from the
 * class it was given. The activity constructs it with String.class and the key imagePath and wraps
 * it in a Lazy holder. On each invoke it takes the launching intent from ActivityIntentSource,
 * runs the isAssignableFrom chain, uses the getter for the first kind that matches and returns the
 * value only when it is a String.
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
public final class ImagePathExtra extends Lambda implements Function0 {
    /**
     * Fixed at construction; every invoke reads these three values and nothing else.
     */
    public final Activity $activity;
    public final Class $type;
    public final String $key;

    public ImagePathExtra(Activity activity, Class cls, String str) {
        // Lambda receives 0, which fits this reader's argument-free invoke.
        super(0);
        this.$activity = activity;
        this.$type = cls;
        this.$key = str;
    }

    @Override
    public final Object invoke() {
        // The intent is obtained on each call, so no copy is held between invocations.
        Intent intent = ActivityIntentSource.getIntent(this.$activity);
        Class cls = this.$type;
        String str = this.$key;
        String string = null;
        // The chain stops at the first assignable kind. Requested as String.class, the reader
        // passes the Bundle test and lands in the CharSequence branch, since String is a
        // CharSequence.
        if (Bundle.class.isAssignableFrom(cls)) {
            intent.getBundleExtra(str);
            string = null;
        } else if (CharSequence.class.isAssignableFrom(cls)) {
            // A missing imagePath gives null from the getter, which the instanceof test keeps; a
            // non-String CharSequence is turned into null as well.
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
            // Types outside every listed kind end here; a class such as int.class is rejected with
            // an exception that names the type and key.
            if (!short[].class.isAssignableFrom(cls)) {
                throw new IllegalArgumentException("Illegal value type " + cls + " for key \"" + str + '\"');
            }
            Object shortArrayExtra = intent.getShortArrayExtra(str);
            string = shortArrayExtra instanceof String ? (String) shortArrayExtra : null;
        }
        // The first image path or null; it reaches CategoryStore as the fourth argument.
        return string;
    }
}
