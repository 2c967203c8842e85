/*
 * Supplies the jobId value for the preview activity, which constructs this reader with
 * String.class and the key jobId. On each invoke it obtains the activity's intent, tests the
 * requested class against Bundle, CharSequence, Parcelable, Serializable and the primitive array
 * types in that fixed order, and uses the getter of the first match. Only a String result is
 * returned, and anything else becomes null. Since String is a CharSequence, String.class is always
 * served by getCharSequenceExtra.
 */
package com.obvinix.ven.ui.aihuman;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;

import unnamed.ActivityIntentSource;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

// Reads the extra stored under the key from the activity's intent; only a String value is returned.
public final class JobIdExtraReader extends Lambda implements Function0 {
    /**
     * Set once in the constructor; invoke uses the activity to reach the intent and uses the type
     * and key to pick and call a getter.
     */
    public final Activity $activity;
    public final Class $type;
    public final String $key;

    public JobIdExtraReader(Activity activity, Class type, String key) {
        super(0);
        this.$activity = activity;
        this.$type = type;
        this.$key = key;
    }

    @Override
    public final Object invoke() {
        Intent intent = ActivityIntentSource.getIntent(this.$activity);
        // First-match order: String.class fails this test and passes the next one, so it never
        // reaches the Serializable test further down.
        if (Bundle.class.isAssignableFrom(this.$type)) {
            intent.getBundleExtra(this.$key);
            return null;
        } else if (CharSequence.class.isAssignableFrom(this.$type)) {
            CharSequence charSequenceExtra = intent.getCharSequenceExtra(this.$key);
            // Example: jobId set to the String j1 returns j1. A missing extra returns null, and so
            // does a CharSequence that is not a String.
            return charSequenceExtra instanceof String ? charSequenceExtra : null;
        } else if (Parcelable.class.isAssignableFrom(this.$type)) {
            Object parcelableExtra = intent.getParcelableExtra(this.$key);
            return parcelableExtra instanceof String ? parcelableExtra : null;
        } else if (Serializable.class.isAssignableFrom(this.$type)) {
            Serializable serializableExtra = intent.getSerializableExtra(this.$key);
            return serializableExtra instanceof String ? serializableExtra : null;
        } else if (boolean[].class.isAssignableFrom(this.$type)) {
            Object booleanArrayExtra = intent.getBooleanArrayExtra(this.$key);
            return booleanArrayExtra instanceof String ? booleanArrayExtra : null;
        } else if (byte[].class.isAssignableFrom(this.$type)) {
            Object byteArrayExtra = intent.getByteArrayExtra(this.$key);
            return byteArrayExtra instanceof String ? byteArrayExtra : null;
        } else if (char[].class.isAssignableFrom(this.$type)) {
            Object charArrayExtra = intent.getCharArrayExtra(this.$key);
            return charArrayExtra instanceof String ? charArrayExtra : null;
        } else if (double[].class.isAssignableFrom(this.$type)) {
            Object doubleArrayExtra = intent.getDoubleArrayExtra(this.$key);
            return doubleArrayExtra instanceof String ? doubleArrayExtra : null;
        } else if (float[].class.isAssignableFrom(this.$type)) {
            Object floatArrayExtra = intent.getFloatArrayExtra(this.$key);
            return floatArrayExtra instanceof String ? floatArrayExtra : null;
        } else if (int[].class.isAssignableFrom(this.$type)) {
            Object intArrayExtra = intent.getIntArrayExtra(this.$key);
            return intArrayExtra instanceof String ? intArrayExtra : null;
        } else if (long[].class.isAssignableFrom(this.$type)) {
            Object longArrayExtra = intent.getLongArrayExtra(this.$key);
            return longArrayExtra instanceof String ? longArrayExtra : null;
        } else if (short[].class.isAssignableFrom(this.$type)) {
            Object shortArrayExtra = intent.getShortArrayExtra(this.$key);
            return shortArrayExtra instanceof String ? shortArrayExtra : null;
        } else {
            // Only a class outside every tested family, such as Object.class, gets here; the
            // message reports that class and the key.
            throw new IllegalArgumentException("Illegal value type " + this.$type + " for key \"" + this.$key + '\"');
        }
    }
}
