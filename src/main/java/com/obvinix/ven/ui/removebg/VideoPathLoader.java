/*
 * Computes the video path for ExportLoadingActivity's lazy field from the activity's intent. A
 * chain of isAssignableFrom tests on the requested type picks which Intent getter reads the extra.
 * The fetched value is kept only if it is a String, and a type outside every tested family throws.
 * The activity builds it with String.class and the key videoPath.
 */
package com.obvinix.ven.ui.removebg;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;

import unnamed.ActivityIntentSource;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Reads the extra stored under {@code key} from the activity's intent; null when it is not a String.
 */
public final class VideoPathLoader extends Lambda implements Function0 {
    /**
     * Fixed at construction: type picks the getter branch and key names the extra.
     */
    public final Activity activity;
    public final Class type;
    public final String key;

    @Override
    public final Object invoke() {
        String it;
        Intent intent = ActivityIntentSource.intentOf(this.activity);
        // The first matching test wins. For String.class the Bundle test fails and the
        // CharSequence test passes, so the path is read with getCharSequenceExtra. The
        // Serializable branch, which String would also match, is never reached.
        if (Bundle.class.isAssignableFrom(this.type)) {
            intent.getBundleExtra(this.key);
            it = null;
        } else if (CharSequence.class.isAssignableFrom(this.type)) {
            CharSequence charSequenceExtra = intent.getCharSequenceExtra(this.key);
            // A missing key yields null here, and so does a CharSequence that is not a String,
            // such as a SpannableString.
            it = (String) (charSequenceExtra instanceof String ? charSequenceExtra : null);
        } else if (Parcelable.class.isAssignableFrom(this.type)) {
            Parcelable parcelableExtra = intent.getParcelableExtra(this.key);
            it = (String) ((Object) parcelableExtra instanceof String ? (Object) parcelableExtra : null);
        } else if (Serializable.class.isAssignableFrom(this.type)) {
            Serializable serializableExtra = intent.getSerializableExtra(this.key);
            it = (String) (serializableExtra instanceof String ? serializableExtra : null);
        } else if (boolean[].class.isAssignableFrom(this.type)) {
            // No array is a String, so each array branch produces null.
            boolean[] booleanArrayExtra = intent.getBooleanArrayExtra(this.key);
            it = (String) ((Object) booleanArrayExtra instanceof String ? (Object) booleanArrayExtra : null);
        } else if (byte[].class.isAssignableFrom(this.type)) {
            byte[] byteArrayExtra = intent.getByteArrayExtra(this.key);
            it = (String) ((Object) byteArrayExtra instanceof String ? (Object) byteArrayExtra : null);
        } else if (char[].class.isAssignableFrom(this.type)) {
            char[] charArrayExtra = intent.getCharArrayExtra(this.key);
            it = (String) ((Object) charArrayExtra instanceof String ? (Object) charArrayExtra : null);
        } else if (double[].class.isAssignableFrom(this.type)) {
            double[] doubleArrayExtra = intent.getDoubleArrayExtra(this.key);
            it = (String) ((Object) doubleArrayExtra instanceof String ? (Object) doubleArrayExtra : null);
        } else if (float[].class.isAssignableFrom(this.type)) {
            float[] floatArrayExtra = intent.getFloatArrayExtra(this.key);
            it = (String) ((Object) floatArrayExtra instanceof String ? (Object) floatArrayExtra : null);
        } else if (int[].class.isAssignableFrom(this.type)) {
            int[] intArrayExtra = intent.getIntArrayExtra(this.key);
            it = (String) ((Object) intArrayExtra instanceof String ? (Object) intArrayExtra : null);
        } else if (long[].class.isAssignableFrom(this.type)) {
            long[] longArrayExtra = intent.getLongArrayExtra(this.key);
            it = (String) ((Object) longArrayExtra instanceof String ? (Object) longArrayExtra : null);
        } else if (short[].class.isAssignableFrom(this.type)) {
            short[] shortArrayExtra = intent.getShortArrayExtra(this.key);
            it = (String) ((Object) shortArrayExtra instanceof String ? (Object) shortArrayExtra : null);
        } else {
            // With Object.class, for example, none of the tests match, so the first read of the
            // lazy throws here naming the type and key.
            throw new IllegalArgumentException("Illegal value type " + this.type + " for key \"" + this.key + '\"');
        }
        // Returns the path or null; no default replaces a missing value.
        return it != null ? it : (String) it;
    }

    /**
     * Arity 0 matches Function0's no-argument invoke, and no intent is read until invoke runs.
     */
    public VideoPathLoader(Activity activity, Class cls, String str) {
        super(0);
        this.activity = activity;
        this.type = cls;
        this.key = str;
    }
}
