/*
 * Reads one extra from an activity's launching intent, choosing the Intent getter by the declared
 * value class and keeping the result only when it is an Integer. The activity builds it with the
 * key "w" and Integer.class, which reaches the Serializable branch, so getSerializableExtra
 * supplies the value. An absent key or a non-Integer value yields null, and onCreate forwards that
 * null width without a fallback; an unmatched declared class throws IllegalArgumentException.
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
 * One reader exists per extra key; it holds the activity and looks up the launching intent each
 * time invoke runs.
 */
public final class WidthExtraReader extends Lambda implements Function0 {
    /**
     * type only selects the Intent getter; key is the extra name supplied by the activity's
     * constructor.
     */
    public final Activity activity;
    public final Class type;
    public final String key;

    public WidthExtraReader(Activity activity, Class type, String key) {
        super(0);
        this.activity = activity;
        this.type = type;
        this.key = key;
    }

    // Reads the extra stored under key; a value of another type yields null.
    @Override
    public final Object invoke() {
        Intent intent = ActivityIntentSource.getIntent(this.activity);
        // The null default means a missing "w" and a wrong-typed value return the same null.
        Integer defaultValue = null;
        Integer value;
        // Integer.class passes none of the Bundle, CharSequence or Parcelable tests, so the
        // Serializable test is the first match and getSerializableExtra is used.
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
            // short[] is the final accepted class; any other, for example Object.class, throws
            // IllegalArgumentException with the class and key in its message.
            if (!short[].class.isAssignableFrom(type)) {
                throw new IllegalArgumentException("Illegal value type " + String.valueOf(type) + " for key \"" + key + "\"");
            }
            Object extra = intent.getShortArrayExtra(key);
            value = extra instanceof Integer ? (Integer) extra : null;
        }
        return value != null ? value : defaultValue;
    }
}
