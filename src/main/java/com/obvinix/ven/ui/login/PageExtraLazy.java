/*
 * Resolves one intent extra for a lazily read property. The Class given at construction picks
 * which Intent getter is used, tested in a fixed order: Bundle, CharSequence, Parcelable,
 * Serializable, then the primitive array types. The value read under key is returned only when it
 * is a LoginMode, and null otherwise. A type that matches none of the branches throws
 * IllegalArgumentException naming both type and key.
 */
package com.obvinix.ven.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import unnamed.LoginMode;

/**
 * Reads the extra stored under {@code key} from the activity's intent, expecting a {@link LoginMode}.
 */
public final class PageExtraLazy extends Lambda implements Function0 {
    public final Activity activity;
    /**
     * Selects the getter. AccountActivity passes LoginMode.class, so which branch runs depends on
     * the interfaces LoginMode implements.
     */
    public final Class type;
    public final String key;

    public PageExtraLazy(Activity activity, Class type, String key) {
        super(0);
        this.activity = activity;
        this.type = type;
        this.key = key;
    }

    @Override
    public final Object invoke() {
        LoginMode loginMode;
        Intent intent = this.activity.getIntent();
        // The first matching branch wins. For example, a type that implements both Parcelable and
        // Serializable is read with getParcelableExtra and never reaches getSerializableExtra.
        if (Bundle.class.isAssignableFrom(this.type)) {
            // A Bundle-typed request reads the extra but always yields null.
            intent.getBundleExtra(this.key);
            loginMode = null;
        } else if (CharSequence.class.isAssignableFrom(this.type)) {
            Object charSequenceExtra = intent.getCharSequenceExtra(this.key);
            // Each branch keeps the extra only if it is actually a LoginMode. A missing key or a
            // value of another class gives null rather than an exception.
            loginMode = charSequenceExtra instanceof LoginMode ? (LoginMode) charSequenceExtra : null;
        } else if (Parcelable.class.isAssignableFrom(this.type)) {
            Object parcelableExtra = intent.getParcelableExtra(this.key);
            loginMode = parcelableExtra instanceof LoginMode ? (LoginMode) parcelableExtra : null;
        } else if (Serializable.class.isAssignableFrom(this.type)) {
            Object serializableExtra = intent.getSerializableExtra(this.key);
            loginMode = serializableExtra instanceof LoginMode ? (LoginMode) serializableExtra : null;
        } else if (boolean[].class.isAssignableFrom(this.type)) {
            Object booleanArrayExtra = intent.getBooleanArrayExtra(this.key);
            loginMode = booleanArrayExtra instanceof LoginMode ? (LoginMode) booleanArrayExtra : null;
        } else if (byte[].class.isAssignableFrom(this.type)) {
            Object byteArrayExtra = intent.getByteArrayExtra(this.key);
            loginMode = byteArrayExtra instanceof LoginMode ? (LoginMode) byteArrayExtra : null;
        } else if (char[].class.isAssignableFrom(this.type)) {
            Object charArrayExtra = intent.getCharArrayExtra(this.key);
            loginMode = charArrayExtra instanceof LoginMode ? (LoginMode) charArrayExtra : null;
        } else if (double[].class.isAssignableFrom(this.type)) {
            Object doubleArrayExtra = intent.getDoubleArrayExtra(this.key);
            loginMode = doubleArrayExtra instanceof LoginMode ? (LoginMode) doubleArrayExtra : null;
        } else if (float[].class.isAssignableFrom(this.type)) {
            Object floatArrayExtra = intent.getFloatArrayExtra(this.key);
            loginMode = floatArrayExtra instanceof LoginMode ? (LoginMode) floatArrayExtra : null;
        } else if (int[].class.isAssignableFrom(this.type)) {
            Object intArrayExtra = intent.getIntArrayExtra(this.key);
            loginMode = intArrayExtra instanceof LoginMode ? (LoginMode) intArrayExtra : null;
        } else if (long[].class.isAssignableFrom(this.type)) {
            Object longArrayExtra = intent.getLongArrayExtra(this.key);
            loginMode = longArrayExtra instanceof LoginMode ? (LoginMode) longArrayExtra : null;
        } else if (short[].class.isAssignableFrom(this.type)) {
            Object shortArrayExtra = intent.getShortArrayExtra(this.key);
            loginMode = shortArrayExtra instanceof LoginMode ? (LoginMode) shortArrayExtra : null;
        } else {
            // Reached only for a type outside every branch above. Example: Object.class fails all
            // twelve isAssignableFrom tests, so the message reads Illegal value type class
            // java.lang.Object for key "page".
            throw new IllegalArgumentException("Illegal value type " + this.type + " for key \"" + this.key + '\"');
        }
        // Returns the matched LoginMode or null; AccountActivity substitutes PasswordLogin for
        // null.
        return loginMode != null ? loginMode : null;
    }
}
