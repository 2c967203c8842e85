/*
 * Supplies the source value for the preview activity, which creates this reader with String.class
 * and the key source. invoke fetches the activity's intent and compares the requested class with
 * Bundle, CharSequence, Parcelable, Serializable and then each primitive array class, taking the
 * first one that is assignable. The extra is returned only when it is a String, otherwise null.
 * String.class always matches at CharSequence, the second test.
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
public final class SourceExtraReader extends Lambda implements Function0 {
    /**
     * Constructor-supplied and read on every invoke; the value fetched from the intent is not kept
     * in these fields.
     */
    public final Activity $activity;
    public final Class $type;
    public final String $key;

    public SourceExtraReader(Activity activity, Class type, String key) {
        super(0);
        this.$activity = activity;
        this.$type = type;
        this.$key = key;
    }

    @Override
    public final Object invoke() {
        Intent intent = ActivityIntentSource.getIntent(this.$activity);
        // The chain is ordered and stops at the first assignable class, so moving the Serializable
        // test earlier would change the getter used for String.class.
        if (Bundle.class.isAssignableFrom(this.$type)) {
            intent.getBundleExtra(this.$key);
            return null;
        } else if (CharSequence.class.isAssignableFrom(this.$type)) {
            CharSequence charSequenceExtra = intent.getCharSequenceExtra(this.$key);
            // Example: source stored as the String home returns home; a key that was never put
            // yields null from the getter and null here.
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
            // Thrown only when the class fits none of the tested types, for instance Object.class,
            // and the message includes the class and key.
            throw new IllegalArgumentException("Illegal value type " + this.$type + " for key \"" + this.$key + '\"');
        }
    }
}
