/*
 * Reads the imagePath3 extra for NanoBananaActivity, choosing the Intent getter from the class it
 * holds. The activity creates it with String.class and the key imagePath3 and places it behind a
 * Lazy holder. Every invoke gets the launching intent through ActivityIntentSource, runs the
 * isAssignableFrom chain in order, calls the getter for the first match and returns the result
 * only when it is a String.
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
public final class ImagePath3Extra extends Lambda implements Function0 {
    /**
     * Stored at construction and read on every call; the reader holds nothing else.
     */
    public final Activity $activity;
    public final Class $type;
    public final String $key;

    public ImagePath3Extra(Activity activity, Class cls, String str) {
        // Lambda gets 0, consistent with invoke accepting no arguments.
        super(0);
        this.$activity = activity;
        this.$type = cls;
        this.$key = str;
    }

    @Override
    public final Object invoke() {
        // Read from ActivityIntentSource on each invoke, with no cached copy.
        Intent intent = ActivityIntentSource.getIntent(this.$activity);
        Class cls = this.$type;
        String str = this.$key;
        String string = null;
        // Branches are tried in order and the first match is used. For String.class, Bundle does
        // not match and CharSequence does, since String implements it.
        if (Bundle.class.isAssignableFrom(cls)) {
            intent.getBundleExtra(str);
            string = null;
        } else if (CharSequence.class.isAssignableFrom(cls)) {
            // No imagePath3 extra means null here, kept as null by the instanceof check; a stored
            // CharSequence of another class is dropped to null too.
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
            // Any remaining class other than a short array, for example int.class, causes invoke
            // to throw with the class and key in the message.
            if (!short[].class.isAssignableFrom(cls)) {
                throw new IllegalArgumentException("Illegal value type " + cls + " for key \"" + str + '\"');
            }
            Object shortArrayExtra = intent.getShortArrayExtra(str);
            string = shortArrayExtra instanceof String ? (String) shortArrayExtra : null;
        }
        // The third image path or null; CategoryStore receives it as its last argument.
        return string;
    }
}
