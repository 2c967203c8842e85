/*
 * Resolves one intent extra for the model-type property of MediaPickerActivity, which passes
 * AiTaskTypes.AiModelTypes.class with the key "modeltype". The Class chooses the Intent getter by
 * testing Bundle, CharSequence, Parcelable, Serializable and then the primitive array types, in
 * that order. Whatever is read is kept only when it is an AiModelTypes; otherwise the result is
 * null. A type outside all branches throws IllegalArgumentException.
 */
package com.obvinix.ven.ui.mediaPicker;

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
 * Reads the extra stored under {@code key} from the activity's intent, expecting an
 * {@link AiTaskTypes.AiModelTypes}.
 */
public final class ModelTypeExtraLazy extends Lambda implements Function0 {
    public final Activity activity;
    /**
     * Decides the getter, so which branch serves "modeltype" depends on the interfaces
     * AiModelTypes implements.
     */
    public final Class type;
    public final String key;

    public ModelTypeExtraLazy(Activity activity, Class type, String key) {
        super(0);
        this.activity = activity;
        this.type = type;
        this.key = key;
    }

    @Override
    public final Object invoke() {
        AiTaskTypes.AiModelTypes aiModelTypes;
        Intent intent = ActivityIntentSource.intentOf(this.activity);
        // Branch order matters because the first match wins: a type that is both Parcelable and
        // Serializable is read only with getParcelableExtra.
        if (Bundle.class.isAssignableFrom(this.type)) {
            // A Bundle-typed request reads the extra and discards it, always giving null.
            intent.getBundleExtra(this.key);
            aiModelTypes = null;
        } else if (CharSequence.class.isAssignableFrom(this.type)) {
            Object charSequenceExtra = intent.getCharSequenceExtra(this.key);
            // The value is accepted only if it really is an AiModelTypes. A missing key or a value
            // of any other class yields null without throwing.
            aiModelTypes = charSequenceExtra instanceof AiTaskTypes.AiModelTypes ? (AiTaskTypes.AiModelTypes) charSequenceExtra : null;
        } else if (Parcelable.class.isAssignableFrom(this.type)) {
            Object parcelableExtra = intent.getParcelableExtra(this.key);
            aiModelTypes = parcelableExtra instanceof AiTaskTypes.AiModelTypes ? (AiTaskTypes.AiModelTypes) parcelableExtra : null;
        } else if (Serializable.class.isAssignableFrom(this.type)) {
            Object serializableExtra = intent.getSerializableExtra(this.key);
            aiModelTypes = serializableExtra instanceof AiTaskTypes.AiModelTypes ? (AiTaskTypes.AiModelTypes) serializableExtra : null;
        } else if (boolean[].class.isAssignableFrom(this.type)) {
            Object booleanArrayExtra = intent.getBooleanArrayExtra(this.key);
            aiModelTypes = booleanArrayExtra instanceof AiTaskTypes.AiModelTypes ? (AiTaskTypes.AiModelTypes) booleanArrayExtra : null;
        } else if (byte[].class.isAssignableFrom(this.type)) {
            Object byteArrayExtra = intent.getByteArrayExtra(this.key);
            aiModelTypes = byteArrayExtra instanceof AiTaskTypes.AiModelTypes ? (AiTaskTypes.AiModelTypes) byteArrayExtra : null;
        } else if (char[].class.isAssignableFrom(this.type)) {
            Object charArrayExtra = intent.getCharArrayExtra(this.key);
            aiModelTypes = charArrayExtra instanceof AiTaskTypes.AiModelTypes ? (AiTaskTypes.AiModelTypes) charArrayExtra : null;
        } else if (double[].class.isAssignableFrom(this.type)) {
            Object doubleArrayExtra = intent.getDoubleArrayExtra(this.key);
            aiModelTypes = doubleArrayExtra instanceof AiTaskTypes.AiModelTypes ? (AiTaskTypes.AiModelTypes) doubleArrayExtra : null;
        } else if (float[].class.isAssignableFrom(this.type)) {
            Object floatArrayExtra = intent.getFloatArrayExtra(this.key);
            aiModelTypes = floatArrayExtra instanceof AiTaskTypes.AiModelTypes ? (AiTaskTypes.AiModelTypes) floatArrayExtra : null;
        } else if (int[].class.isAssignableFrom(this.type)) {
            Object intArrayExtra = intent.getIntArrayExtra(this.key);
            aiModelTypes = intArrayExtra instanceof AiTaskTypes.AiModelTypes ? (AiTaskTypes.AiModelTypes) intArrayExtra : null;
        } else if (long[].class.isAssignableFrom(this.type)) {
            Object longArrayExtra = intent.getLongArrayExtra(this.key);
            aiModelTypes = longArrayExtra instanceof AiTaskTypes.AiModelTypes ? (AiTaskTypes.AiModelTypes) longArrayExtra : null;
        } else if (short[].class.isAssignableFrom(this.type)) {
            Object shortArrayExtra = intent.getShortArrayExtra(this.key);
            aiModelTypes = shortArrayExtra instanceof AiTaskTypes.AiModelTypes ? (AiTaskTypes.AiModelTypes) shortArrayExtra : null;
        } else {
            // Example: a type such as Object.class fails every isAssignableFrom test and ends here
            // with the message Illegal value type class java.lang.Object for key "modeltype".
            throw new IllegalArgumentException("Illegal value type " + this.type + " for key \"" + this.key + '\"');
        }
        // Returns the matched model type or null. MediaPickerActivity asserts it is non-null, so
        // null here stops the picker's content from composing.
        return aiModelTypes != null ? aiModelTypes : null;
    }
}
