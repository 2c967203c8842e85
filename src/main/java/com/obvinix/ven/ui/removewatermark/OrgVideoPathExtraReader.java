/*
 * Reads one extra from an activity's launching intent, choosing the Intent getter by the declared
 * value class and keeping the result only when it is a String. The activity builds it with the key
 * "orgvideopath", the key start uses for its orgUrl argument, and String.class, so that call goes
 * through the CharSequence branch. An absent key or a non-String value yields null, passed on as
 * is by onCreate; an unmatched declared class throws IllegalArgumentException.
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
 * One instance covers one extra key; it holds the activity and fetches that activity's intent each
 * time invoke runs.
 */
public final class OrgVideoPathExtraReader extends Lambda implements Function0 {
    /**
     * type only picks the getter branch; key is the extra name supplied by the activity's
     * constructor.
     */
    public final Activity activity;
    public final Class type;
    public final String key;

    public OrgVideoPathExtraReader(Activity activity, Class type, String key) {
        super(0);
        this.activity = activity;
        this.type = type;
        this.key = key;
    }

    // Reads the extra stored under key; a value of another type yields null.
    @Override
    public final Object invoke() {
        Intent intent = ActivityIntentSource.getIntent(this.activity);
        // With a null default, an absent key and a value of another type are returned alike as
        // null.
        String defaultValue = null;
        String value;
        // String is both a CharSequence and Serializable, so order matters here: String.class
        // stops at the CharSequence test and reads through getCharSequenceExtra.
        if (Bundle.class.isAssignableFrom(type)) {
            intent.getBundleExtra(key);
            value = null;
        } else if (CharSequence.class.isAssignableFrom(type)) {
            Object extra = intent.getCharSequenceExtra(key);
            value = extra instanceof String ? (String) extra : null;
        } else if (Parcelable.class.isAssignableFrom(type)) {
            Object extra = intent.getParcelableExtra(key);
            value = extra instanceof String ? (String) extra : null;
        } else if (Serializable.class.isAssignableFrom(type)) {
            Object extra = intent.getSerializableExtra(key);
            value = extra instanceof String ? (String) extra : null;
        } else if (boolean[].class.isAssignableFrom(type)) {
            Object extra = intent.getBooleanArrayExtra(key);
            value = extra instanceof String ? (String) extra : null;
        } else if (byte[].class.isAssignableFrom(type)) {
            Object extra = intent.getByteArrayExtra(key);
            value = extra instanceof String ? (String) extra : null;
        } else if (char[].class.isAssignableFrom(type)) {
            Object extra = intent.getCharArrayExtra(key);
            value = extra instanceof String ? (String) extra : null;
        } else if (double[].class.isAssignableFrom(type)) {
            Object extra = intent.getDoubleArrayExtra(key);
            value = extra instanceof String ? (String) extra : null;
        } else if (float[].class.isAssignableFrom(type)) {
            Object extra = intent.getFloatArrayExtra(key);
            value = extra instanceof String ? (String) extra : null;
        } else if (int[].class.isAssignableFrom(type)) {
            Object extra = intent.getIntArrayExtra(key);
            value = extra instanceof String ? (String) extra : null;
        } else if (long[].class.isAssignableFrom(type)) {
            Object extra = intent.getLongArrayExtra(key);
            value = extra instanceof String ? (String) extra : null;
        } else {
            // short[] is the final accepted class; any other class, such as Object.class, throws
            // IllegalArgumentException carrying the class and key.
            if (!short[].class.isAssignableFrom(type)) {
                throw new IllegalArgumentException("Illegal value type " + String.valueOf(type) + " for key \"" + key + "\"");
            }
            Object extra = intent.getShortArrayExtra(key);
            value = extra instanceof String ? (String) extra : null;
        }
        return value != null ? value : defaultValue;
    }
}
