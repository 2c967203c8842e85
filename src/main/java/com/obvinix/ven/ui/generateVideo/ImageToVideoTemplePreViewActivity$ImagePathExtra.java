/*
 * Lazily supplies one launch extra of the activity as a String, for the field the activity keys
 * with "imagePath". Construction only records the activity, the wanted class and the key, and the
 * intent stays untouched until invoke. invoke reads the current intent via ActivityIntentSource
 * and runs through ordered isAssignableFrom checks to select a typed Intent getter. It keeps only
 * String values, so for the String.class the activity supplies, the result is either the stored
 * String or null.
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
public final class ImageToVideoTemplePreViewActivity$ImagePathExtra extends Lambda implements Function0 {
    /**
     * Stored so that the intent is resolved when invoke runs, not when the reader is created.
     */
    public final Activity activity;
    /**
     * The class the caller wants; it decides which getter branch is taken.
     */
    public final Class type;
    public final String key;

    public ImageToVideoTemplePreViewActivity$ImagePathExtra(Activity activity, Class type, String str) {
        super(0);
        this.activity = activity;
        this.type = type;
        this.key = str;
    }

    /**
     * Gives the extra or null. Apart from the throw for an unmatched type, every path returns a
     * String or null.
     */
    @Override
    public final Object invoke() {
        String str;
        Intent intentOf = ActivityIntentSource.intentOf(activity);
        // Bundle is examined first because it also implements Parcelable and would otherwise be
        // matched by that later test.
        if (Bundle.class.isAssignableFrom(type)) {
            intentOf.getBundleExtra(key);
            str = null;
        } else {
            // Since String implements CharSequence as well as Serializable, this test must come
            // before the Serializable one. String.class is always handled here and returns
            // immediately, skipping the shared tail. A missing key, or a non-String CharSequence
            // value, returns null.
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
                // A class matching none of the checks, Object.class for instance, ends in an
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
        // Null is passed straight through, so callers must cope with an absent extra.
        return str != null ? str : null;
    }
}
