/*
 * Reads one extra from an activity's launching intent, choosing the Intent getter by the declared
 * value class and keeping the result only when it is a String. The activity builds it with the key
 * "videopath" and String.class, so that call goes through the CharSequence branch. An absent key
 * or a value of another type yields null, which becomes the video path handed on by onCreate; a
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
 * One reader exists per extra key; it keeps the activity rather than its intent, so each invoke
 * asks for the intent current at that moment.
 */
public final class VideoPathExtraReader extends Lambda implements Function0 {
    /**
     * type only selects which Intent getter runs; key is the extra name passed in by the
     * activity's constructor.
     */
    public final Activity activity;
    public final Class type;
    public final String key;

    public VideoPathExtraReader(Activity activity, Class type, String key) {
        super(0);
        this.activity = activity;
        this.type = type;
        this.key = key;
    }

    // Reads the extra stored under key; a value of another type yields null.
    @Override
    public final Object invoke() {
        Intent intent = ActivityIntentSource.getIntent(this.activity);
        // With a null default, an absent key and a value of the wrong type give the same null
        // result.
        String defaultValue = null;
        String value;
        // Check order decides the getter: String is both a CharSequence and Serializable, so
        // String.class stops at the CharSequence test and calls getCharSequenceExtra.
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
            // short[] is the last accepted class; any class failing every test, such as
            // Object.class, throws IllegalArgumentException naming the class and key.
            if (!short[].class.isAssignableFrom(type)) {
                throw new IllegalArgumentException("Illegal value type " + String.valueOf(type) + " for key \"" + key + "\"");
            }
            Object extra = intent.getShortArrayExtra(key);
            value = extra instanceof String ? (String) extra : null;
        }
        return value != null ? value : defaultValue;
    }
}
