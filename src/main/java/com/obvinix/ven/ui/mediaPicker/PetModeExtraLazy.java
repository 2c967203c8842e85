/*
 * Resolves one intent extra as a Boolean for the pet-mode property of MediaPickerActivity. The
 * Class given at construction picks the Intent getter by checking Bundle, CharSequence,
 * Parcelable, Serializable and the primitive array types in that order. The value read is returned
 * only when it is a Boolean, otherwise null. Unsupported types throw IllegalArgumentException.
 */
package com.obvinix.ven.ui.mediaPicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;

import unnamed.ActivityIntentSource;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Reads the extra stored under {@code key} from the activity's intent, expecting a {@link Boolean}.
 */
public final class PetModeExtraLazy extends Lambda implements Function0 {
    public final Activity activity;
    /**
     * MediaPickerActivity passes Boolean.class, which fails the Bundle, CharSequence and
     * Parcelable tests and passes the Serializable one, so in that use only the
     * getSerializableExtra branch runs.
     */
    public final Class type;
    public final String key;

    public PetModeExtraLazy(Activity activity, Class type, String key) {
        super(0);
        this.activity = activity;
        this.type = type;
        this.key = key;
    }

    @Override
    public final Object invoke() {
        Boolean bool;
        Intent intent = ActivityIntentSource.intentOf(this.activity);
        if (Bundle.class.isAssignableFrom(this.type)) {
            // A Bundle-typed request reads the extra but always returns null.
            intent.getBundleExtra(this.key);
            bool = null;
        } else if (CharSequence.class.isAssignableFrom(this.type)) {
            Object charSequenceExtra = intent.getCharSequenceExtra(this.key);
            bool = charSequenceExtra instanceof Boolean ? (Boolean) charSequenceExtra : null;
        } else if (Parcelable.class.isAssignableFrom(this.type)) {
            Object parcelableExtra = intent.getParcelableExtra(this.key);
            bool = parcelableExtra instanceof Boolean ? (Boolean) parcelableExtra : null;
        } else if (Serializable.class.isAssignableFrom(this.type)) {
            // Example: an intent built with putExtra("petmode", true) returns Boolean.TRUE here
            // and it is kept; an intent without the key returns null.
            Object serializableExtra = intent.getSerializableExtra(this.key);
            bool = serializableExtra instanceof Boolean ? (Boolean) serializableExtra : null;
        } else if (boolean[].class.isAssignableFrom(this.type)) {
            Object booleanArrayExtra = intent.getBooleanArrayExtra(this.key);
            bool = booleanArrayExtra instanceof Boolean ? (Boolean) booleanArrayExtra : null;
        } else if (byte[].class.isAssignableFrom(this.type)) {
            Object byteArrayExtra = intent.getByteArrayExtra(this.key);
            bool = byteArrayExtra instanceof Boolean ? (Boolean) byteArrayExtra : null;
        } else if (char[].class.isAssignableFrom(this.type)) {
            Object charArrayExtra = intent.getCharArrayExtra(this.key);
            bool = charArrayExtra instanceof Boolean ? (Boolean) charArrayExtra : null;
        } else if (double[].class.isAssignableFrom(this.type)) {
            Object doubleArrayExtra = intent.getDoubleArrayExtra(this.key);
            bool = doubleArrayExtra instanceof Boolean ? (Boolean) doubleArrayExtra : null;
        } else if (float[].class.isAssignableFrom(this.type)) {
            Object floatArrayExtra = intent.getFloatArrayExtra(this.key);
            bool = floatArrayExtra instanceof Boolean ? (Boolean) floatArrayExtra : null;
        } else if (int[].class.isAssignableFrom(this.type)) {
            Object intArrayExtra = intent.getIntArrayExtra(this.key);
            bool = intArrayExtra instanceof Boolean ? (Boolean) intArrayExtra : null;
        } else if (long[].class.isAssignableFrom(this.type)) {
            Object longArrayExtra = intent.getLongArrayExtra(this.key);
            bool = longArrayExtra instanceof Boolean ? (Boolean) longArrayExtra : null;
        } else if (short[].class.isAssignableFrom(this.type)) {
            Object shortArrayExtra = intent.getShortArrayExtra(this.key);
            bool = shortArrayExtra instanceof Boolean ? (Boolean) shortArrayExtra : null;
        } else {
            // Reached only when the type matches no branch, e.g. Object.class, giving Illegal
            // value type class java.lang.Object for key "petmode".
            throw new IllegalArgumentException("Illegal value type " + this.type + " for key \"" + this.key + '\"');
        }
        // Null is passed back unchanged; MediaPickerActivity then treats it as false.
        return bool != null ? bool : null;
    }
}
