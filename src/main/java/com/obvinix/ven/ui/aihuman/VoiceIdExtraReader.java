/*
 * Supplies the voiceId value for the preview activity, which constructs this reader with
 * String.class and the key voiceId. Each invoke call takes the activity's intent and walks a chain
 * of type tests: Bundle, CharSequence, Parcelable, Serializable, then the primitive array classes.
 * The first assignable type selects the intent getter, and the value comes back only if it is a
 * String, otherwise null. Because String implements CharSequence, String.class always stops at the
 * second test.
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
public final class VoiceIdExtraReader extends Lambda implements Function0 {
    /**
     * These three values come from the constructor and are read on every invoke call; nothing here
     * keeps the fetched extra.
     */
    public final Activity $activity;
    public final Class $type;
    public final String $key;

    public VoiceIdExtraReader(Activity activity, Class type, String key) {
        super(0);
        this.$activity = activity;
        this.$type = type;
        this.$key = key;
    }

    @Override
    public final Object invoke() {
        Intent intent = ActivityIntentSource.getIntent(this.$activity);
        // The tests run top to bottom and the first hit decides the getter, so reordering them
        // changes which getter a multi-interface type such as String reaches.
        if (Bundle.class.isAssignableFrom(this.$type)) {
            intent.getBundleExtra(this.$key);
            return null;
        } else if (CharSequence.class.isAssignableFrom(this.$type)) {
            CharSequence charSequenceExtra = intent.getCharSequenceExtra(this.$key);
            // Example: voiceId stored as the String v7 returns v7, while an absent key makes the
            // getter return null, which is passed through.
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
            // Any class outside every tested family lands here, for example Object.class, and the
            // exception text carries the class and key.
            throw new IllegalArgumentException("Illegal value type " + this.$type + " for key \"" + this.$key + '\"');
        }
    }
}
