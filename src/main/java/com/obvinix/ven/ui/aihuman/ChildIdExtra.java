/*
 * Reads one string extra from the activity's current intent when invoke is called; the activity
 * uses it as the producer for its childId value. The constructor only stores the activity, the
 * expected type and the key. The intent is fetched at call time, so the activity must already hold
 * its intent by then. Invoke picks an Intent getter by testing the expected type against a fixed
 * order of classes.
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

public final class ChildIdExtra extends Lambda implements Function0 {
    public final Activity activity;
    /**
     * Compared with isAssignableFrom, so a subclass of a listed type also selects that branch.
     */
    public final Class type;
    /**
     * Holds the extra's key, not its content; the activity passes "childId".
     */
    public final String value;

    public ChildIdExtra(Activity activity, Class type, String value) {
        super(0);
        this.activity = activity;
        this.type = type;
        this.value = value;
    }

    // Reads the extra stored under the key by the requested type; only a String result is kept.
    @Override
    public final Object invoke() {
        Intent intent = ActivityIntentSource.getIntent(this.activity);
        // The tests run in order and the first match wins. With String.class the Bundle test fails
        // and the CharSequence test passes, so a String is read with getCharSequenceExtra even
        // though String is also Serializable.
        boolean isBundle = Bundle.class.isAssignableFrom(this.type);
        String defaultValue = null;
        String extra;
        if (isBundle) {
            intent.getBundleExtra(this.value);
            extra = null;
        } else if (CharSequence.class.isAssignableFrom(this.type)) {
            // A CharSequence that is not a String, such as a SpannableString, becomes null at the
            // instanceof check.
            CharSequence charSequenceExtra = intent.getCharSequenceExtra(this.value);
            extra = charSequenceExtra instanceof String ? (String) charSequenceExtra : null;
        } else if (Parcelable.class.isAssignableFrom(this.type)) {
            Object parcelableExtra = intent.getParcelableExtra(this.value);
            extra = parcelableExtra instanceof String ? (String) parcelableExtra : null;
        } else if (Serializable.class.isAssignableFrom(this.type)) {
            // Reached only for Serializable types that are not CharSequence, such as
            // Integer.class. A stored String would still pass the instanceof check here.
            Serializable serializableExtra = intent.getSerializableExtra(this.value);
            extra = serializableExtra instanceof String ? (String) serializableExtra : null;
        } else if (boolean[].class.isAssignableFrom(this.type)) {
            Object booleanArrayExtra = intent.getBooleanArrayExtra(this.value);
            extra = booleanArrayExtra instanceof String ? (String) booleanArrayExtra : null;
        } else if (byte[].class.isAssignableFrom(this.type)) {
            Object byteArrayExtra = intent.getByteArrayExtra(this.value);
            extra = byteArrayExtra instanceof String ? (String) byteArrayExtra : null;
        } else if (char[].class.isAssignableFrom(this.type)) {
            Object charArrayExtra = intent.getCharArrayExtra(this.value);
            extra = charArrayExtra instanceof String ? (String) charArrayExtra : null;
        } else if (double[].class.isAssignableFrom(this.type)) {
            Object doubleArrayExtra = intent.getDoubleArrayExtra(this.value);
            extra = doubleArrayExtra instanceof String ? (String) doubleArrayExtra : null;
        } else if (float[].class.isAssignableFrom(this.type)) {
            Object floatArrayExtra = intent.getFloatArrayExtra(this.value);
            extra = floatArrayExtra instanceof String ? (String) floatArrayExtra : null;
        } else if (int[].class.isAssignableFrom(this.type)) {
            Object intArrayExtra = intent.getIntArrayExtra(this.value);
            extra = intArrayExtra instanceof String ? (String) intArrayExtra : null;
        } else if (long[].class.isAssignableFrom(this.type)) {
            Object longArrayExtra = intent.getLongArrayExtra(this.value);
            extra = longArrayExtra instanceof String ? (String) longArrayExtra : null;
        } else {
            if (!short[].class.isAssignableFrom(this.type)) {
                // A type that matches no branch, such as Object.class, fails here. The message
                // names the type and the key, for example: Illegal value type class
                // java.lang.Object for key "childId".
                throw new IllegalArgumentException("Illegal value type " + String.valueOf(this.type) + " for key \"" + this.value + "\"");
            }
            Object shortArrayExtra = intent.getShortArrayExtra(this.value);
            extra = shortArrayExtra instanceof String ? (String) shortArrayExtra : null;
        }
        // defaultValue is always null, so a missing key and a non-String value both return null,
        // which getChildId passes on unchanged.
        return extra != null ? extra : defaultValue;
    }
}
