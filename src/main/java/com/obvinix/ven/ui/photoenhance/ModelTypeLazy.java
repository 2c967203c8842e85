/*
 * Reads one intent extra of the host activity on demand and returns it only when it is an
 * AiModelTypes, else null. invoke tests the requested class against Bundle, CharSequence,
 * Parcelable, Serializable and the primitive array types in that order, calls the matching Intent
 * getter with the stored key, and throws for a class that matches none. PhotoEnhancerActivity
 * builds one with AiModelTypes.class and "modeltype" and reads it through modelTypeLazy, falling
 * back to BW_VE on null.
 */
package com.obvinix.ven.ui.photoenhance;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;

import unnamed.ActivityIntentSource;
import unnamed.AiTaskTypes;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Reads the model type extra from the activity's intent, picking the intent getter by the requested type.
 */
public final class ModelTypeLazy extends Lambda implements Function0 {
    public final Activity activity;
    public final String extraKey;
    public final Class extraType;

    public ModelTypeLazy(Activity activity, Class extraType, String extraKey) {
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
        // The intent is fetched again on every invoke, so the value reflects whatever intent the
        // activity holds at that moment.
        Intent intent = ActivityIntentSource.getIntent(activity);
        AiTaskTypes.AiModelTypes aiModelTypes = null;
        // The first matching test wins, so a class that is both Parcelable and Serializable is
        // read with getParcelableExtra; the kind of value written by start must match the branch
        // reached here.
        if (Bundle.class.isAssignableFrom(type)) {
            // The Bundle is read but not returned, since a Bundle can never be the model type.
            intent.getBundleExtra(key);
            return null;
        }
        if (CharSequence.class.isAssignableFrom(type)) {
            CharSequence charSequenceExtra = intent.getCharSequenceExtra(key);
            // Casting through Object lets the instanceof compile for any extra kind; any value
            // that is not an AiModelTypes ends as null.
            if ((Object) charSequenceExtra instanceof AiTaskTypes.AiModelTypes) {
                aiModelTypes = (AiTaskTypes.AiModelTypes) (Object) charSequenceExtra;
            }
            return aiModelTypes == null ? null : aiModelTypes;
        }
        if (Parcelable.class.isAssignableFrom(type)) {
            Parcelable parcelableExtra = intent.getParcelableExtra(key);
            if ((Object) parcelableExtra instanceof AiTaskTypes.AiModelTypes) {
                aiModelTypes = (AiTaskTypes.AiModelTypes) (Object) parcelableExtra;
            }
            return aiModelTypes == null ? null : aiModelTypes;
        }
        if (Serializable.class.isAssignableFrom(type)) {
            // A missing key gives null from getSerializableExtra, which fails the instanceof test;
            // a Serializable of another class also returns null rather than throwing a
            // ClassCastException.
            Serializable serializableExtra = intent.getSerializableExtra(key);
            if (serializableExtra instanceof AiTaskTypes.AiModelTypes) {
                aiModelTypes = (AiTaskTypes.AiModelTypes) serializableExtra;
            }
            return aiModelTypes == null ? null : aiModelTypes;
        }
        // Each primitive array branch repeats the read-then-test pattern; an array value is never
        // an AiModelTypes, so these branches return null.
        if (boolean[].class.isAssignableFrom(type)) {
            boolean[] booleanArrayExtra = intent.getBooleanArrayExtra(key);
            if ((Object) booleanArrayExtra instanceof AiTaskTypes.AiModelTypes) {
                aiModelTypes = (AiTaskTypes.AiModelTypes) (Object) booleanArrayExtra;
            }
            return aiModelTypes == null ? null : aiModelTypes;
        }
        if (byte[].class.isAssignableFrom(type)) {
            byte[] byteArrayExtra = intent.getByteArrayExtra(key);
            if ((Object) byteArrayExtra instanceof AiTaskTypes.AiModelTypes) {
                aiModelTypes = (AiTaskTypes.AiModelTypes) (Object) byteArrayExtra;
            }
            return aiModelTypes == null ? null : aiModelTypes;
        }
        if (char[].class.isAssignableFrom(type)) {
            char[] charArrayExtra = intent.getCharArrayExtra(key);
            if ((Object) charArrayExtra instanceof AiTaskTypes.AiModelTypes) {
                aiModelTypes = (AiTaskTypes.AiModelTypes) (Object) charArrayExtra;
            }
            return aiModelTypes == null ? null : aiModelTypes;
        }
        if (double[].class.isAssignableFrom(type)) {
            double[] doubleArrayExtra = intent.getDoubleArrayExtra(key);
            if ((Object) doubleArrayExtra instanceof AiTaskTypes.AiModelTypes) {
                aiModelTypes = (AiTaskTypes.AiModelTypes) (Object) doubleArrayExtra;
            }
            return aiModelTypes == null ? null : aiModelTypes;
        }
        if (float[].class.isAssignableFrom(type)) {
            float[] floatArrayExtra = intent.getFloatArrayExtra(key);
            if ((Object) floatArrayExtra instanceof AiTaskTypes.AiModelTypes) {
                aiModelTypes = (AiTaskTypes.AiModelTypes) (Object) floatArrayExtra;
            }
            return aiModelTypes == null ? null : aiModelTypes;
        }
        if (int[].class.isAssignableFrom(type)) {
            int[] intArrayExtra = intent.getIntArrayExtra(key);
            if ((Object) intArrayExtra instanceof AiTaskTypes.AiModelTypes) {
                aiModelTypes = (AiTaskTypes.AiModelTypes) (Object) intArrayExtra;
            }
            return aiModelTypes == null ? null : aiModelTypes;
        }
        if (long[].class.isAssignableFrom(type)) {
            long[] longArrayExtra = intent.getLongArrayExtra(key);
            if ((Object) longArrayExtra instanceof AiTaskTypes.AiModelTypes) {
                aiModelTypes = (AiTaskTypes.AiModelTypes) (Object) longArrayExtra;
            }
            return aiModelTypes == null ? null : aiModelTypes;
        }
        if (short[].class.isAssignableFrom(type)) {
            short[] shortArrayExtra = intent.getShortArrayExtra(key);
            if ((Object) shortArrayExtra instanceof AiTaskTypes.AiModelTypes) {
                aiModelTypes = (AiTaskTypes.AiModelTypes) (Object) shortArrayExtra;
            }
            return aiModelTypes == null ? null : aiModelTypes;
        }
        // Any other class, such as Object.class, which implements none of the tested types, throws
        // with the type and key in the message instead of returning null.
        throw new IllegalArgumentException("Illegal value type " + type + " for key \"" + key + "\"");
    }
}
