/*
 * Reads one extra from an activity's launching intent, choosing the Intent getter by the declared
 * value class and keeping the result only when it is an Integer. The activity builds it with the
 * key "h" and Integer.class, so it goes through the Serializable branch and getSerializableExtra.
 * A missing key or a non-Integer value yields null, which onCreate passes on as a null height; a
 * declared class matching no branch throws IllegalArgumentException.
 */
package com.obvinix.ven.ui.removewatermark;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;

import unnamed.ActivityIntentSource;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

/**
 * Each instance serves one extra key; it stores the activity, so the intent is fetched fresh
 * whenever invoke runs.
 */
public final class HeightExtraReader extends Lambda implements Function0 {
    /**
     * type steers only the choice of getter; key is the extra name given by the activity's
     * constructor.
     */
    public final Activity activity;
    public final Class type;
    public final String key;

    public HeightExtraReader(Activity activity, Class type, String key) {
        super(0);
        this.activity = activity;
        this.type = type;
        this.key = key;
    }

    // Reads the extra stored under key; a value of another type yields null.
    @Override
    public final Object invoke() {
        Intent intent = ActivityIntentSource.getIntent(this.activity);
        // Since the default is null, an absent extra and a mismatched type both come back as null.
        Integer defaultValue = null;
        Integer value;
        // Integer.class fails the Bundle, CharSequence and Parcelable tests and first passes the
        // Serializable test, so the value comes from getSerializableExtra.
        if (Bundle.class.isAssignableFrom(type)) {
            intent.getBundleExtra(key);
            value = null;
        } else if (CharSequence.class.isAssignableFrom(type)) {
            Object extra = intent.getCharSequenceExtra(key);
            value = extra instanceof Integer ? (Integer) extra : null;
        } else if (Parcelable.class.isAssignableFrom(type)) {
            Object extra = intent.getParcelableExtra(key);
            value = extra instanceof Integer ? (Integer) extra : null;
        } else if (Serializable.class.isAssignableFrom(type)) {
            Object extra = intent.getSerializableExtra(key);
            value = extra instanceof Integer ? (Integer) extra : null;
        } else if (boolean[].class.isAssignableFrom(type)) {
            Object extra = intent.getBooleanArrayExtra(key);
            value = extra instanceof Integer ? (Integer) extra : null;
        } else if (byte[].class.isAssignableFrom(type)) {
            Object extra = intent.getByteArrayExtra(key);
            value = extra instanceof Integer ? (Integer) extra : null;
        } else if (char[].class.isAssignableFrom(type)) {
            Object extra = intent.getCharArrayExtra(key);
            value = extra instanceof Integer ? (Integer) extra : null;
        } else if (double[].class.isAssignableFrom(type)) {
            Object extra = intent.getDoubleArrayExtra(key);
            value = extra instanceof Integer ? (Integer) extra : null;
        } else if (float[].class.isAssignableFrom(type)) {
            Object extra = intent.getFloatArrayExtra(key);
            value = extra instanceof Integer ? (Integer) extra : null;
        } else if (int[].class.isAssignableFrom(type)) {
            Object extra = intent.getIntArrayExtra(key);
            value = extra instanceof Integer ? (Integer) extra : null;
        } else if (long[].class.isAssignableFrom(type)) {
            Object extra = intent.getLongArrayExtra(key);
            value = extra instanceof Integer ? (Integer) extra : null;
        } else {
            // short[] closes the accepted classes; anything else, such as Object.class, ends in
            // IllegalArgumentException naming the class and key.
            if (!short[].class.isAssignableFrom(type)) {
                throw new IllegalArgumentException("Illegal value type " + String.valueOf(type) + " for key \"" + key + "\"");
            }
            Object extra = intent.getShortArrayExtra(key);
            value = extra instanceof Integer ? (Integer) extra : null;
        }
        return value != null ? value : defaultValue;
    }
}
