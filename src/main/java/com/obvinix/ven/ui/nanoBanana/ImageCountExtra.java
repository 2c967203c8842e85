/*
 * Reads the imageCount extra for NanoBananaActivity, choosing which Intent getter to call from the
 * class it was given. The activity builds it with Integer.class and the key imageCount. Each
 * invoke fetches the launching intent through ActivityIntentSource, tests the class against
 * Bundle, CharSequence, Parcelable, Serializable and the primitive array types in that order, and
 * keeps the fetched value only if it is an Integer.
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
public final class ImageCountExtra extends Lambda implements Function0 {
    /**
     * Set once at construction; invoke reads these three fields and stores nothing.
     */
    public final Activity $activity;
    public final Class $type;
    public final String $key;

    public ImageCountExtra(Activity activity, Class cls, String str) {
        // The 0 passed to Lambda fits the argument-free invoke.
        super(0);
        this.$activity = activity;
        this.$type = cls;
        this.$key = str;
    }

    @Override
    public final Object invoke() {
        // The intent is fetched on each call rather than being held here.
        Intent intent = ActivityIntentSource.getIntent(this.$activity);
        Class cls = this.$type;
        String str = this.$key;
        Integer valueOf = null;
        // The first matching test is used. Integer.class is not a Bundle, CharSequence or
        // Parcelable, but Integer is Serializable, so a count request always takes the
        // Serializable branch.
        if (Bundle.class.isAssignableFrom(cls)) {
            intent.getBundleExtra(str);
            valueOf = null;
        } else if (CharSequence.class.isAssignableFrom(cls)) {
            Object charSequenceExtra = intent.getCharSequenceExtra(str);
            valueOf = charSequenceExtra instanceof Integer ? (Integer) charSequenceExtra : null;
        } else if (Parcelable.class.isAssignableFrom(cls)) {
            Object parcelableExtra = intent.getParcelableExtra(str);
            valueOf = parcelableExtra instanceof Integer ? (Integer) parcelableExtra : null;
        } else if (Serializable.class.isAssignableFrom(cls)) {
            // When imageCount is absent the getter gives null, which the instanceof Integer check
            // keeps; a stored Serializable of another class, such as a Long, also ends as null.
            Object serializableExtra = intent.getSerializableExtra(str);
            valueOf = serializableExtra instanceof Integer ? (Integer) serializableExtra : null;
        } else if (boolean[].class.isAssignableFrom(cls)) {
            Object booleanArrayExtra = intent.getBooleanArrayExtra(str);
            valueOf = booleanArrayExtra instanceof Integer ? (Integer) booleanArrayExtra : null;
        } else if (byte[].class.isAssignableFrom(cls)) {
            Object byteArrayExtra = intent.getByteArrayExtra(str);
            valueOf = byteArrayExtra instanceof Integer ? (Integer) byteArrayExtra : null;
        } else if (char[].class.isAssignableFrom(cls)) {
            Object charArrayExtra = intent.getCharArrayExtra(str);
            valueOf = charArrayExtra instanceof Integer ? (Integer) charArrayExtra : null;
        } else if (double[].class.isAssignableFrom(cls)) {
            Object doubleArrayExtra = intent.getDoubleArrayExtra(str);
            valueOf = doubleArrayExtra instanceof Integer ? (Integer) doubleArrayExtra : null;
        } else if (float[].class.isAssignableFrom(cls)) {
            Object floatArrayExtra = intent.getFloatArrayExtra(str);
            valueOf = floatArrayExtra instanceof Integer ? (Integer) floatArrayExtra : null;
        } else if (int[].class.isAssignableFrom(cls)) {
            Object intArrayExtra = intent.getIntArrayExtra(str);
            valueOf = intArrayExtra instanceof Integer ? (Integer) intArrayExtra : null;
        } else if (long[].class.isAssignableFrom(cls)) {
            Object longArrayExtra = intent.getLongArrayExtra(str);
            valueOf = longArrayExtra instanceof Integer ? (Integer) longArrayExtra : null;
        } else {
            // Reached only by a class that fits none of the kinds above; int.class, the primitive
            // rather than Integer, would throw here with the type and key.
            if (!short[].class.isAssignableFrom(cls)) {
                throw new IllegalArgumentException("Illegal value type " + cls + " for key \"" + str + '\"');
            }
            Object shortArrayExtra = intent.getShortArrayExtra(str);
            valueOf = shortArrayExtra instanceof Integer ? (Integer) shortArrayExtra : null;
        }
        // An Integer or null; on null the activity uses 1 as the count, and a stored 3 gives 3.
        return valueOf;
    }
}
