/*
 * Lazily supplies one launch extra of the activity as a String, for the field the activity keys
 * with "templeId". The constructor only stores the activity, the requested class and the key; the
 * intent is not read until invoke. invoke obtains the current intent through ActivityIntentSource
 * and tests the class against a fixed sequence of isAssignableFrom checks to choose the typed
 * Intent getter. It keeps the result only when it is a String, so for the String.class the
 * activity passes, the answer is the stored String or null.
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
public final class ImageToVideoTemplePreViewActivity$TempleIdExtra extends Lambda implements Function0 {
    /**
     * Kept so that the intent is fetched at invoke time rather than at construction.
     */
    public final Activity activity;
    /**
     * The requested class, which alone selects the getter branch.
     */
    public final Class type;
    public final String key;

    public ImageToVideoTemplePreViewActivity$TempleIdExtra(Activity activity, Class type, String str) {
        super(0);
        this.activity = activity;
        this.type = type;
        this.key = str;
    }

    /**
     * Yields the extra or null. No branch other than the unmatched-type throw produces anything
     * but a String or null.
     */
    @Override
    public final Object invoke() {
        String str;
        Intent intentOf = ActivityIntentSource.intentOf(activity);
        // Checked ahead of the interface tests because Bundle also implements Parcelable and would
        // otherwise be caught there.
        if (Bundle.class.isAssignableFrom(type)) {
            intentOf.getBundleExtra(key);
            str = null;
        } else {
            // String is both a CharSequence and Serializable, so this check has to precede the
            // Serializable one. String.class always lands here and returns directly, bypassing the
            // common tail. An absent key, or a CharSequence under it that is not a String, gives
            // null.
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
                // A class that passes no test, for example Object.class, stops here with an
                // IllegalArgumentException quoting the type and key.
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
        // A null result is returned as is, leaving callers to handle a missing extra.
        return str != null ? str : null;
    }
}
