/*
 * Recovers the CategoryDetail passed to ExportLoadingActivity, evaluated once when the activity's
 * detail lazy is first read. The requested class is tested against Bundle, CharSequence,
 * Parcelable, Serializable and primitive array types, in order, to choose an Intent getter. The
 * fetched object is kept only if it is a CategoryDetail, and an unmatched class throws. The
 * activity creates it with CategoryDetail.class and the key detail.
 */
package com.obvinix.ven.ui.removebg;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import com.obvinix.ven.model.newMaterial.CategoryDetail;

import java.io.Serializable;

import unnamed.ActivityIntentSource;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Reads the extra stored under {@code key} from the activity's intent; null when it is not a CategoryDetail.
 */
public final class DetailLoader extends Lambda implements Function0 {
    public final Activity activity;
    public final Class type;
    public final String key;

    /**
     * Arity 0 for Function0; the intent is not touched until invoke.
     */
    public DetailLoader(Activity activity, Class type, String key) {
        super(0);
        this.activity = activity;
        this.type = type;
        this.key = key;
    }

    @Override
    public final Object invoke() {
        CategoryDetail it;
        Intent intent = ActivityIntentSource.intentOf(this.activity);
        // Which branch runs depends only on the interfaces CategoryDetail implements, since the
        // first passing test decides. If it is Parcelable, getParcelableExtra is used. If it is
        // Serializable but not Parcelable, getSerializableExtra is used. A class implementing both
        // is read as Parcelable.
        if (Bundle.class.isAssignableFrom(this.type)) {
            intent.getBundleExtra(this.key);
            it = null;
        } else if (CharSequence.class.isAssignableFrom(this.type)) {
            CharSequence charSequenceExtra = intent.getCharSequenceExtra(this.key);
            it = (CategoryDetail) ((Object) charSequenceExtra instanceof CategoryDetail ? (Object) charSequenceExtra : null);
        } else if (Parcelable.class.isAssignableFrom(this.type)) {
            Parcelable parcelableExtra = intent.getParcelableExtra(this.key);
            // An absent key, or a value of some other class stored under the same key, ends as
            // null through the instanceof test.
            it = (CategoryDetail) ((Object) parcelableExtra instanceof CategoryDetail ? (Object) parcelableExtra : null);
        } else if (Serializable.class.isAssignableFrom(this.type)) {
            Serializable serializableExtra = intent.getSerializableExtra(this.key);
            // Companion.start may pass a null detail, in which case the lookup finds nothing and
            // the result is null.
            it = (CategoryDetail) ((Object) serializableExtra instanceof CategoryDetail ? (Object) serializableExtra : null);
        } else if (boolean[].class.isAssignableFrom(this.type)) {
            boolean[] booleanArrayExtra = intent.getBooleanArrayExtra(this.key);
            // An array is never a CategoryDetail, so the array branches yield null.
            it = (CategoryDetail) ((Object) booleanArrayExtra instanceof CategoryDetail ? (Object) booleanArrayExtra : null);
        } else if (byte[].class.isAssignableFrom(this.type)) {
            byte[] byteArrayExtra = intent.getByteArrayExtra(this.key);
            it = (CategoryDetail) ((Object) byteArrayExtra instanceof CategoryDetail ? (Object) byteArrayExtra : null);
        } else if (char[].class.isAssignableFrom(this.type)) {
            char[] charArrayExtra = intent.getCharArrayExtra(this.key);
            it = (CategoryDetail) ((Object) charArrayExtra instanceof CategoryDetail ? (Object) charArrayExtra : null);
        } else if (double[].class.isAssignableFrom(this.type)) {
            double[] doubleArrayExtra = intent.getDoubleArrayExtra(this.key);
            it = (CategoryDetail) ((Object) doubleArrayExtra instanceof CategoryDetail ? (Object) doubleArrayExtra : null);
        } else if (float[].class.isAssignableFrom(this.type)) {
            float[] floatArrayExtra = intent.getFloatArrayExtra(this.key);
            it = (CategoryDetail) ((Object) floatArrayExtra instanceof CategoryDetail ? (Object) floatArrayExtra : null);
        } else if (int[].class.isAssignableFrom(this.type)) {
            int[] intArrayExtra = intent.getIntArrayExtra(this.key);
            it = (CategoryDetail) ((Object) intArrayExtra instanceof CategoryDetail ? (Object) intArrayExtra : null);
        } else if (long[].class.isAssignableFrom(this.type)) {
            long[] longArrayExtra = intent.getLongArrayExtra(this.key);
            it = (CategoryDetail) ((Object) longArrayExtra instanceof CategoryDetail ? (Object) longArrayExtra : null);
        } else if (short[].class.isAssignableFrom(this.type)) {
            short[] shortArrayExtra = intent.getShortArrayExtra(this.key);
            it = (CategoryDetail) ((Object) shortArrayExtra instanceof CategoryDetail ? (Object) shortArrayExtra : null);
        } else {
            // If CategoryDetail matched none of the tested types, getDetail throws this on first
            // use rather than returning null.
            throw new IllegalArgumentException("Illegal value type " + this.type + " for key \"" + this.key + '\"');
        }
        // Returns the detail or null; LocalConfig receives it with no default substituted.
        return it != null ? it : (CategoryDetail) it;
    }
}
