/*
 * Supplies the originPath value for the preview activity, which builds this reader with
 * String.class and the key originPath. Each call to invoke obtains the activity's intent and
 * checks the requested class against Bundle, CharSequence, Parcelable, Serializable and each
 * primitive array type, in that order. The first matching check picks the intent getter, and the
 * result is kept only if it is a String, otherwise null. String.class is always answered by the
 * CharSequence check.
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
public final class OriginPathExtraReader extends Lambda implements Function0 {
    /**
     * Fixed at construction; invoke reads the intent through the activity and resolves the extra
     * with the type and key on each call.
     */
    public final Activity $activity;
    public final Class $type;
    public final String $key;

    public OriginPathExtraReader(Activity activity, Class type, String key) {
        super(0);
        this.$activity = activity;
        this.$type = type;
        this.$key = key;
    }

    @Override
    public final Object invoke() {
        Intent intent = ActivityIntentSource.getIntent(this.$activity);
        // Checks run in order and the first assignable class wins, which is why String.class, also
        // Serializable, never uses getSerializableExtra.
        if (Bundle.class.isAssignableFrom(this.$type)) {
            intent.getBundleExtra(this.$key);
            return null;
        } else if (CharSequence.class.isAssignableFrom(this.$type)) {
            CharSequence charSequenceExtra = intent.getCharSequenceExtra(this.$key);
            // Example: originPath set to the String p returns p, while a missing extra or a
            // CharSequence that is not a String returns null.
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
            // Only classes outside all the tested families reach this, Object.class for example,
            // and the message names the class and the key.
            throw new IllegalArgumentException("Illegal value type " + this.$type + " for key \"" + this.$key + '\"');
        }
    }
}
