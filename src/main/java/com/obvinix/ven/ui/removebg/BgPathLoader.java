/*
 * Loads the background path for ExportLoadingActivity from the activity's intent when its lazy
 * field is first read. The requested class is matched against Bundle, CharSequence, Parcelable,
 * Serializable and primitive array types, in that order, to choose an Intent getter. The result is
 * kept only as a String, and an unmatched class throws. The activity passes String.class and the
 * key bgPath.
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
public final class BgPathLoader extends Lambda implements Function0 {
    public final Activity activity;
    public final Class type;
    public final String key;

    /**
     * Stores its arguments only; reading the intent waits until invoke.
     */
    public BgPathLoader(Activity activity, Class type, String key) {
        super(0);
        this.activity = activity;
        this.type = type;
        this.key = key;
    }

    @Override
    public final Object invoke() {
        String it;
        Intent intent = ActivityIntentSource.intentOf(this.activity);
        if (Bundle.class.isAssignableFrom(this.type)) {
            intent.getBundleExtra(this.key);
            it = null;
        } else if (CharSequence.class.isAssignableFrom(this.type)) {
            CharSequence charSequenceExtra = intent.getCharSequenceExtra(this.key);
            // Companion.start lets bgPath be null, so a missing background extra simply gives null
            // here. A CharSequence that is not a String gives null too.
            it = (String) (charSequenceExtra instanceof String ? charSequenceExtra : null);
        } else if (Parcelable.class.isAssignableFrom(this.type)) {
            Parcelable parcelableExtra = intent.getParcelableExtra(this.key);
            it = (String) ((Object) parcelableExtra instanceof String ? (Object) parcelableExtra : null);
        } else if (Serializable.class.isAssignableFrom(this.type)) {
            Serializable serializableExtra = intent.getSerializableExtra(this.key);
            it = (String) (serializableExtra instanceof String ? serializableExtra : null);
        } else if (boolean[].class.isAssignableFrom(this.type)) {
            // No primitive array is a String, so every array branch gives null.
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
            // An unmatched class, Object.class for instance, ends here, and the lazy's first read
            // fails with this exception naming type and key.
            throw new IllegalArgumentException("Illegal value type " + this.type + " for key \"" + this.key + '\"');
        }
        // Returns the path or null; ExportLoadingActivity passes null straight into LocalConfig.
        return it != null ? it : (String) it;
    }
}
