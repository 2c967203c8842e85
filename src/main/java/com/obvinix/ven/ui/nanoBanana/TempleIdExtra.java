/*
 * Reads the templeId extra for NanoBananaActivity, choosing the Intent getter from the requested
 * class. The activity builds it with String.class and the key templeId. Each invoke gets the
 * launching intent from ActivityIntentSource, tests the class against Bundle, CharSequence,
 * Parcelable, Serializable and the primitive array types in that order, and calls the getter for
 * the first match. It keeps the result only when it is a String.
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
public final class TempleIdExtra extends Lambda implements Function0 {
    /**
     * Set once in the constructor; invoke reads only these three fields and keeps no state of its
     * own.
     */
    public final Activity $activity;
    public final Class $type;
    public final String $key;

    public TempleIdExtra(Activity activity, Class cls, String str) {
        // Passes 0 to Lambda, in line with invoke taking no arguments.
        super(0);
        this.$activity = activity;
        this.$type = cls;
        this.$key = str;
    }

    @Override
    public final Object invoke() {
        // Looked up afresh on every invoke, not cached in this object.
        Intent intent = ActivityIntentSource.getIntent(this.$activity);
        Class cls = this.$type;
        String str = this.$key;
        String string = null;
        // Order decides the branch. String.class is not a Bundle, but it is assignable to
        // CharSequence, so a String request always stops at the next test.
        if (Bundle.class.isAssignableFrom(cls)) {
            intent.getBundleExtra(str);
            string = null;
        } else if (CharSequence.class.isAssignableFrom(cls)) {
            // An absent templeId yields null, and so does a CharSequence of another class, because
            // of the instanceof String check that follows.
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
            // Any class that reaches this point and is not a short array, such as int.class, makes
            // invoke throw, naming both the class and the key.
            if (!short[].class.isAssignableFrom(cls)) {
                throw new IllegalArgumentException("Illegal value type " + cls + " for key \"" + str + '\"');
            }
            Object shortArrayExtra = intent.getShortArrayExtra(str);
            string = shortArrayExtra instanceof String ? (String) shortArrayExtra : null;
        }
        // A String or null; the activity hands it to CategoryStore as the second argument.
        return string;
    }
}
