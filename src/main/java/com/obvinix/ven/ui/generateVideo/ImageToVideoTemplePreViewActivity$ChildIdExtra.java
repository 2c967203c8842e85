/*
 * Lazily supplies one launch extra of the activity as a String, for the field the activity keys
 * with "childId". The constructor only records the activity, the requested class and the key, and
 * nothing is read until invoke runs. invoke fetches the current intent through
 * ActivityIntentSource, walks a fixed chain of isAssignableFrom tests to pick the typed Intent
 * getter, and keeps the value only when it is a String. With the String.class the activity passes,
 * the chain stops at the CharSequence test, so the outcome is the stored String or null.
 */
package com.obvinix.ven.ui.generateVideo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;

import unnamed.ActivityIntentSource;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

// Reads the extra named by key from the activity's launch intent, yielding it only when it is a String.
public final class ImageToVideoTemplePreViewActivity$ChildIdExtra extends Lambda implements Function0 {
    /**
     * Held so that the intent is looked up when invoke runs, not when this object is built.
     */
    public final Activity activity;
    /**
     * The class the caller asks for; it alone decides which getter branch runs.
     */
    public final Class type;
    public final String key;

    public ImageToVideoTemplePreViewActivity$ChildIdExtra(Activity activity, Class type, String str) {
        super(0);
        this.activity = activity;
        this.type = type;
        this.key = str;
    }

    /**
     * Returns the extra or null. Every branch except the unmatched-type case ends in a String or
     * null, never another type.
     */
    @Override
    public final Object invoke() {
        String str;
        Intent intentOf = ActivityIntentSource.intentOf(activity);
        // Tested before any broader interface, so a Bundle class never falls through to the
        // Parcelable test, even though Bundle also implements Parcelable.
        if (Bundle.class.isAssignableFrom(type)) {
            intentOf.getBundleExtra(key);
            str = null;
        } else {
            // String implements both CharSequence and Serializable, so this test must come before
            // the Serializable one. String.class therefore always ends here and returns at once,
            // skipping the shared tail. A missing key, or a non-String CharSequence stored under
            // it, yields null.
            if (CharSequence.class.isAssignableFrom(type)) {
                CharSequence charSequenceExtra = intentOf.getCharSequenceExtra(key);
                if (!(charSequenceExtra instanceof String)) {
                    charSequenceExtra = null;
                }
                return (String) charSequenceExtra;
            }
            if (Parcelable.class.isAssignableFrom(type)) {
                Parcelable parcelableExtra = intentOf.getParcelableExtra(key);
                if (!((Object) parcelableExtra instanceof String)) {
                    parcelableExtra = null;
                }
                str = (String) (Object) parcelableExtra;
            } else if (Serializable.class.isAssignableFrom(type)) {
                Serializable serializableExtra = intentOf.getSerializableExtra(key);
                if (!(serializableExtra instanceof String)) {
                    serializableExtra = null;
                }
                str = (String) serializableExtra;
            } else if (boolean[].class.isAssignableFrom(type)) {
                boolean[] booleanArrayExtra = intentOf.getBooleanArrayExtra(key);
                if (!((Object) booleanArrayExtra instanceof String)) {
                    booleanArrayExtra = null;
                }
                str = (String) (Object) booleanArrayExtra;
            } else if (byte[].class.isAssignableFrom(type)) {
                byte[] byteArrayExtra = intentOf.getByteArrayExtra(key);
                if (!((Object) byteArrayExtra instanceof String)) {
                    byteArrayExtra = null;
                }
                str = (String) (Object) byteArrayExtra;
            } else if (char[].class.isAssignableFrom(type)) {
                char[] charArrayExtra = intentOf.getCharArrayExtra(key);
                if (!((Object) charArrayExtra instanceof String)) {
                    charArrayExtra = null;
                }
                str = (String) (Object) charArrayExtra;
            } else if (double[].class.isAssignableFrom(type)) {
                double[] doubleArrayExtra = intentOf.getDoubleArrayExtra(key);
                if (!((Object) doubleArrayExtra instanceof String)) {
                    doubleArrayExtra = null;
                }
                str = (String) (Object) doubleArrayExtra;
            } else if (float[].class.isAssignableFrom(type)) {
                float[] floatArrayExtra = intentOf.getFloatArrayExtra(key);
                if (!((Object) floatArrayExtra instanceof String)) {
                    floatArrayExtra = null;
                }
                str = (String) (Object) floatArrayExtra;
            } else if (int[].class.isAssignableFrom(type)) {
                int[] intArrayExtra = intentOf.getIntArrayExtra(key);
                if (!((Object) intArrayExtra instanceof String)) {
                    intArrayExtra = null;
                }
                str = (String) (Object) intArrayExtra;
            } else if (long[].class.isAssignableFrom(type)) {
                long[] longArrayExtra = intentOf.getLongArrayExtra(key);
                if (!((Object) longArrayExtra instanceof String)) {
                    longArrayExtra = null;
                }
                str = (String) (Object) longArrayExtra;
            } else {
                // A class matching none of the tests, such as Object.class, ends here with an
                // IllegalArgumentException naming the type and key.
                if (!short[].class.isAssignableFrom(type)) {
                    throw new IllegalArgumentException("Illegal value type " + type + " for key \"" + key + '\"');
                }
                short[] shortArrayExtra = intentOf.getShortArrayExtra(key);
                if (!((Object) shortArrayExtra instanceof String)) {
                    shortArrayExtra = null;
                }
                str = (String) (Object) shortArrayExtra;
            }
        }
        // Null passes through unchanged, so callers must handle an absent extra.
        return str != null ? str : null;
    }
}
