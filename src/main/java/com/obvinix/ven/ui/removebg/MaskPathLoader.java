/*
 * Supplies the mask path for ExportLoadingActivity by reading one extra from the activity's intent
 * on demand. The requested class selects an Intent getter through an ordered series of
 * isAssignableFrom checks. Only a String result survives, and any class outside the checked
 * families raises an exception. The activity creates it with String.class and the key maskPath.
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
public final class MaskPathLoader extends Lambda implements Function0 {
    public final Activity activity;
    public final Class type;
    public final String key;

    /**
     * super(0) gives the Lambda an arity of zero. The fields only store the arguments, and no
     * intent is read until invoke.
     */
    public MaskPathLoader(Activity activity, Class type, String key) {
        super(0);
        this.activity = activity;
        this.type = type;
        this.key = key;
    }

    @Override
    public final Object invoke() {
        String it;
        // The intent is fetched on each invoke; the owning lazy keeps the first successful result,
        // so this normally runs once.
        Intent intent = ActivityIntentSource.intentOf(this.activity);
        if (Bundle.class.isAssignableFrom(this.type)) {
            intent.getBundleExtra(this.key);
            it = null;
        } else if (CharSequence.class.isAssignableFrom(this.type)) {
            CharSequence charSequenceExtra = intent.getCharSequenceExtra(this.key);
            // An absent key gives null. A CharSequence that is not a String is also dropped to
            // null rather than converted with toString.
            it = (String) (charSequenceExtra instanceof String ? charSequenceExtra : null);
        } else if (Parcelable.class.isAssignableFrom(this.type)) {
            Parcelable parcelableExtra = intent.getParcelableExtra(this.key);
            it = (String) ((Object) parcelableExtra instanceof String ? (Object) parcelableExtra : null);
        } else if (Serializable.class.isAssignableFrom(this.type)) {
            Serializable serializableExtra = intent.getSerializableExtra(this.key);
            it = (String) (serializableExtra instanceof String ? serializableExtra : null);
        } else if (boolean[].class.isAssignableFrom(this.type)) {
            // Arrays can never pass the String instanceof test, so these branches return null.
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
            // Reached for a class such as Object.class that matches no check. The message names
            // the offending type and key, and the lazy's first read fails.
            throw new IllegalArgumentException("Illegal value type " + this.type + " for key \"" + this.key + '\"');
        }
        // Hands back the String or null unchanged, so callers see null for a missing mask.
        return it != null ? it : (String) it;
    }
}
