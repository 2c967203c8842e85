/*
 * Reads the childId extra for NanoBananaActivity, choosing which Intent getter to call from the
 * class it was built with. The activity constructs it with String.class and the key childId and
 * hands it to a Lazy holder. Each invoke fetches the launching intent through
 * ActivityIntentSource, walks a chain of isAssignableFrom tests in a fixed order, calls the getter
 * of the first matching kind and keeps the result only if it is a String. Nothing is stored
 * between calls.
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
public final class ChildIdExtra extends Lambda implements Function0 {
    /**
     * Activity, requested type and key are fixed at construction and read on every invoke.
     */
    public final Activity $activity;
    public final Class $type;
    public final String $key;

    public ChildIdExtra(Activity activity, Class cls, String str) {
        // The 0 given to Lambda matches the no-argument invoke below.
        super(0);
        this.$activity = activity;
        this.$type = cls;
        this.$key = str;
    }

    @Override
    public final Object invoke() {
        // The intent is fetched on each call rather than kept in a field.
        Intent intent = ActivityIntentSource.getIntent(this.$activity);
        Class cls = this.$type;
        String str = this.$key;
        String string = null;
        // The first assignable test wins. For String.class the Bundle test fails and CharSequence
        // matches, since String implements CharSequence, so that branch is the one this reader
        // takes.
        if (Bundle.class.isAssignableFrom(cls)) {
            intent.getBundleExtra(str);
            string = null;
        } else if (CharSequence.class.isAssignableFrom(cls)) {
            // A missing key gives null here, and the instanceof check keeps null; a stored
            // CharSequence that is not a String also ends as null.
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
            // Reached only when the type fits none of the earlier kinds; for example int.class
            // fails every test and throws with the type and key in the message.
            if (!short[].class.isAssignableFrom(cls)) {
                throw new IllegalArgumentException("Illegal value type " + cls + " for key \"" + str + '\"');
            }
            Object shortArrayExtra = intent.getShortArrayExtra(str);
            string = shortArrayExtra instanceof String ? (String) shortArrayExtra : null;
        }
        // Null when the extra is absent; the activity passes that null straight into CategoryStore
        // as childId.
        return string;
    }
}
