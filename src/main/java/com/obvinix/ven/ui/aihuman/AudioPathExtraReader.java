/*
 * Supplies the audioPath value for the preview activity, which builds this reader with
 * String.class and the key audioPath. invoke fetches the activity's intent and chooses a getter by
 * testing the requested type against Bundle, CharSequence, Parcelable, Serializable and then each
 * primitive array class, in that order. It returns the extra only when that extra is a String,
 * otherwise null. The first matching test wins, so String.class, which is both a CharSequence and
 * Serializable, always goes through the CharSequence getter.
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
public final class AudioPathExtraReader extends Lambda implements Function0 {
    /**
     * The activity, requested class and extra key are fixed at construction, and invoke reads all
     * three on every call.
     */
    public final Activity $activity;
    public final Class $type;
    public final String $key;

    public AudioPathExtraReader(Activity activity, Class type, String key) {
        super(0);
        this.$activity = activity;
        this.$type = type;
        this.$key = key;
    }

    @Override
    public final Object invoke() {
        Intent intent = ActivityIntentSource.getIntent(this.$activity);
        // Order matters here: placing the Serializable test above CharSequence would send
        // String.class through getSerializableExtra instead.
        if (Bundle.class.isAssignableFrom(this.$type)) {
            intent.getBundleExtra(this.$key);
            return null;
        } else if (CharSequence.class.isAssignableFrom(this.$type)) {
            CharSequence charSequenceExtra = intent.getCharSequenceExtra(this.$key);
            // A missing key gives null from the getter and so null here, and a CharSequence that
            // is not a String also yields null. Example: with the key absent the result is null;
            // with the extra set to the String abc the result is abc.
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
            // Reached only for a type that matches none of the tests, such as Object.class. The
            // message names both the class and the key.
            throw new IllegalArgumentException("Illegal value type " + this.$type + " for key \"" + this.$key + '\"');
        }
    }
}
