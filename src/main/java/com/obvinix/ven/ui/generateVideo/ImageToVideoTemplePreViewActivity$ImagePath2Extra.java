/*
 * Lazily supplies one launch extra of the activity as a String, for the field the activity keys
 * with "imagePath2". The constructor just keeps the activity, the requested class and the key, and
 * the intent is only read inside invoke. invoke gets the current intent from ActivityIntentSource,
 * matches the class through a fixed order of isAssignableFrom tests to choose the typed Intent
 * getter, and discards any value that is not a String. For the String.class the activity passes,
 * that leaves the stored String or null.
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
public final class ImageToVideoTemplePreViewActivity$ImagePath2Extra extends Lambda implements Function0 {
    /**
     * Retained so that the intent is looked up at invoke time instead of at construction.
     */
    public final Activity activity;
    /**
     * The requested class; it is the only input that picks the getter branch.
     */
    public final Class type;
    public final String key;

    public ImageToVideoTemplePreViewActivity$ImagePath2Extra(Activity activity, Class type, String str) {
        super(0);
        this.activity = activity;
        this.type = type;
        this.key = str;
    }

    /**
     * Produces the extra or null. Except for the throw on an unmatched type, no path returns
     * anything other than a String or null.
     */
    @Override
    public final Object invoke() {
        String str;
        Intent intentOf = ActivityIntentSource.intentOf(activity);
        // Tested before the interface checks, because Bundle also implements Parcelable and would
        // otherwise fall into that branch.
        if (Bundle.class.isAssignableFrom(type)) {
            intentOf.getBundleExtra(key);
            str = null;
        } else {
            // String implements CharSequence and Serializable alike, so this test is placed before
            // the Serializable one. String.class always ends here and returns straight away
            // without reaching the shared tail. An absent key, or a CharSequence that is not a
            // String, yields null.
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
                // A class failing every test, such as Object.class, reaches this
                // IllegalArgumentException, which names the type and key.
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
        // A null value is returned unchanged, so callers need to handle a missing extra.
        return str != null ? str : null;
    }
}
