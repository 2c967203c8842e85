/*
 * Reads one intent extra of the host activity on demand and returns it only when it is a String,
 * else null. invoke tests the requested class against Bundle, CharSequence, Parcelable,
 * Serializable and the primitive array types in that order, calls the matching Intent getter with
 * the stored key, and throws when nothing matches. PhotoEnhancerActivity builds one with
 * String.class and "videopath" and hands the result to EnhancerArgs.
 */
package com.obvinix.ven.ui.photoenhance;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;

import unnamed.ActivityIntentSource;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Reads the video path extra from the activity's intent, picking the intent getter by the requested type.
 */
public final class VideoPathLazy extends Lambda implements Function0 {
    public final Activity activity;
    public final String extraKey;
    public final Class extraType;

    public VideoPathLazy(Activity activity, Class extraType, String extraKey) {
        super(0);
        this.activity = activity;
        this.extraType = extraType;
        this.extraKey = extraKey;
    }

    @Override
    public final Object invoke() {
        Activity activity = this.activity;
        Class type = this.extraType;
        String key = this.extraKey;
        // Fetched on each invoke, so the current intent of the activity is used.
        Intent intent = ActivityIntentSource.getIntent(activity);
        String value = null;
        if (Bundle.class.isAssignableFrom(type)) {
            // A Bundle request reads the extra and returns null regardless.
            intent.getBundleExtra(key);
            return null;
        }
        // String implements CharSequence, so String.class lands in this branch before the
        // Serializable test and the path is read with getCharSequenceExtra; a missing key gives
        // null.
        if (CharSequence.class.isAssignableFrom(type)) {
            CharSequence charSequenceExtra = intent.getCharSequenceExtra(key);
            // A CharSequence that is not a String, such as a SpannableString, is dropped and null
            // is returned.
            if (charSequenceExtra instanceof String) {
                value = (String) charSequenceExtra;
            }
            return value == null ? null : value;
        }
        if (Parcelable.class.isAssignableFrom(type)) {
            Parcelable parcelableExtra = intent.getParcelableExtra(key);
            if ((Object) parcelableExtra instanceof String) {
                value = (String) (Object) parcelableExtra;
            }
            return value == null ? null : value;
        }
        // String.class never reaches here because the CharSequence test matched first; other
        // requested Serializable types land here and still return only a String value.
        if (Serializable.class.isAssignableFrom(type)) {
            Serializable serializableExtra = intent.getSerializableExtra(key);
            if (serializableExtra instanceof String) {
                value = (String) serializableExtra;
            }
            return value == null ? null : value;
        }
        // Primitive array reads follow the same pattern; an array is never a String, so these
        // branches return null.
        if (boolean[].class.isAssignableFrom(type)) {
            boolean[] booleanArrayExtra = intent.getBooleanArrayExtra(key);
            if ((Object) booleanArrayExtra instanceof String) {
                value = (String) (Object) booleanArrayExtra;
            }
            return value == null ? null : value;
        }
        if (byte[].class.isAssignableFrom(type)) {
            byte[] byteArrayExtra = intent.getByteArrayExtra(key);
            if ((Object) byteArrayExtra instanceof String) {
                value = (String) (Object) byteArrayExtra;
            }
            return value == null ? null : value;
        }
        if (char[].class.isAssignableFrom(type)) {
            char[] charArrayExtra = intent.getCharArrayExtra(key);
            if ((Object) charArrayExtra instanceof String) {
                value = (String) (Object) charArrayExtra;
            }
            return value == null ? null : value;
        }
        if (double[].class.isAssignableFrom(type)) {
            double[] doubleArrayExtra = intent.getDoubleArrayExtra(key);
            if ((Object) doubleArrayExtra instanceof String) {
                value = (String) (Object) doubleArrayExtra;
            }
            return value == null ? null : value;
        }
        if (float[].class.isAssignableFrom(type)) {
            float[] floatArrayExtra = intent.getFloatArrayExtra(key);
            if ((Object) floatArrayExtra instanceof String) {
                value = (String) (Object) floatArrayExtra;
            }
            return value == null ? null : value;
        }
        if (int[].class.isAssignableFrom(type)) {
            int[] intArrayExtra = intent.getIntArrayExtra(key);
            if ((Object) intArrayExtra instanceof String) {
                value = (String) (Object) intArrayExtra;
            }
            return value == null ? null : value;
        }
        if (long[].class.isAssignableFrom(type)) {
            long[] longArrayExtra = intent.getLongArrayExtra(key);
            if ((Object) longArrayExtra instanceof String) {
                value = (String) (Object) longArrayExtra;
            }
            return value == null ? null : value;
        }
        if (short[].class.isAssignableFrom(type)) {
            short[] shortArrayExtra = intent.getShortArrayExtra(key);
            if ((Object) shortArrayExtra instanceof String) {
                value = (String) (Object) shortArrayExtra;
            }
            return value == null ? null : value;
        }
        // A class that matches none of the tests, such as Object.class, throws with the type and
        // key in the message.
        throw new IllegalArgumentException("Illegal value type " + type + " for key \"" + key + "\"");
    }
}
