/*
 * Pulls the selected-index value for the enhance screen out of an activity's intent. invoke
 * fetches the intent through ActivityIntentSource. It picks an Intent getter by testing the
 * configured type against Bundle, CharSequence, Parcelable, Serializable and the primitive array
 * types, in that fixed order. VideoEnhanceActivity builds one with Integer.class and the
 * "selectindex" key and reads the result through a property delegate. Every invoke call reads the
 * intent again, since no result is stored in the fields.
 */
package com.obvinix.ven.ui.videoenhance;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;

import unnamed.ActivityIntentSource;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

/**
 * Reads the activity's intent extra under {@code key} as {@code type};
 * yields null when the extra is missing or not an Integer.
 */
public final class IntegerExtraReader extends Lambda implements Function0 {
    /**
     * The activity whose current intent is read on each invoke call.
     */
    public final Activity activity;
    /**
     * Selects which Intent getter is used; a type outside the tested families makes invoke throw.
     */
    public final Class type;
    /**
     * Extra name looked up; it must equal the key the launcher used.
     */
    public final String key;

    public IntegerExtraReader(Activity activity, Class type, String key) {
        super(0);
        this.activity = activity;
        this.type = type;
        this.key = key;
    }

    @Override
    public final Object invoke() {
        Intent intent;
        Object charSequenceExtra;
        boolean assignableFrom;
        intent = ActivityIntentSource.getIntent(this.activity);
        assignableFrom = Bundle.class.isAssignableFrom(this.type);
        // Starts as null so that any branch which rejects the fetched value returns null.
        Serializable serializable = null;
        if (assignableFrom) {
            intent.getBundleExtra(this.key);
        } else if (CharSequence.class.isAssignableFrom(this.type)) {
            charSequenceExtra = intent.getCharSequenceExtra(this.key);
            // The instanceof test turns a missing extra, or one of another type, into null before
            // the cast below, so the cast cannot throw ClassCastException.
            if (!(charSequenceExtra instanceof Integer)) {
                charSequenceExtra = null;
            }
            serializable = (Integer) charSequenceExtra;
        } else if (Parcelable.class.isAssignableFrom(this.type)) {
            charSequenceExtra = intent.getParcelableExtra(this.key);
            if (!(charSequenceExtra instanceof Integer)) {
                charSequenceExtra = null;
            }
            serializable = (Integer) charSequenceExtra;
        } else if (Serializable.class.isAssignableFrom(this.type)) {
            Serializable serializableExtra = intent.getSerializableExtra(this.key);
            if (!(serializableExtra instanceof Integer)) {
                serializableExtra = null;
            }
            serializable = (Integer) serializableExtra;
        } else if (boolean[].class.isAssignableFrom(this.type)) {
            Object booleanArrayExtra = intent.getBooleanArrayExtra(this.key);
            if (!(booleanArrayExtra instanceof Integer)) {
                booleanArrayExtra = null;
            }
            serializable = (Integer) booleanArrayExtra;
        } else if (byte[].class.isAssignableFrom(this.type)) {
            Object byteArrayExtra = intent.getByteArrayExtra(this.key);
            if (!(byteArrayExtra instanceof Integer)) {
                byteArrayExtra = null;
            }
            serializable = (Integer) byteArrayExtra;
        } else if (char[].class.isAssignableFrom(this.type)) {
            Object charArrayExtra = intent.getCharArrayExtra(this.key);
            if (!(charArrayExtra instanceof Integer)) {
                charArrayExtra = null;
            }
            serializable = (Integer) charArrayExtra;
        } else if (double[].class.isAssignableFrom(this.type)) {
            Object doubleArrayExtra = intent.getDoubleArrayExtra(this.key);
            if (!(doubleArrayExtra instanceof Integer)) {
                doubleArrayExtra = null;
            }
            serializable = (Integer) doubleArrayExtra;
        } else if (float[].class.isAssignableFrom(this.type)) {
            Object floatArrayExtra = intent.getFloatArrayExtra(this.key);
            if (!(floatArrayExtra instanceof Integer)) {
                floatArrayExtra = null;
            }
            serializable = (Integer) floatArrayExtra;
        } else if (int[].class.isAssignableFrom(this.type)) {
            Object intArrayExtra = intent.getIntArrayExtra(this.key);
            if (!(intArrayExtra instanceof Integer)) {
                intArrayExtra = null;
            }
            serializable = (Integer) intArrayExtra;
        } else if (long[].class.isAssignableFrom(this.type)) {
            Object longArrayExtra = intent.getLongArrayExtra(this.key);
            if (!(longArrayExtra instanceof Integer)) {
                longArrayExtra = null;
            }
            serializable = (Integer) longArrayExtra;
        } else {
            if (!short[].class.isAssignableFrom(this.type)) {
                // A type outside every tested family fails with a message naming both the type and
                // the key, rather than returning null.
                throw new IllegalArgumentException("Illegal value type " + this.type + " for key \"" + this.key + "\"");
            }
            Object shortArrayExtra = intent.getShortArrayExtra(this.key);
            if (!(shortArrayExtra instanceof Integer)) {
                shortArrayExtra = null;
            }
            serializable = (Integer) shortArrayExtra;
        }
        // Null here means the extra was missing or mistyped; VideoEnhanceActivity maps it to 0.
        return serializable;
    }
}
