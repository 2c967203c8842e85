/*
 * Supplies ReplaceBgActivity's mask path. invoke tests clazz against the supported extra types in
 * a fixed order, reads key with the matching getter and keeps the result only if it is a String.
 * Any other or missing value yields null.
 */
package com.obvinix.ven.ui.removebg

import android.app.Activity
import android.os.Parcelable
import unnamed.ActivityIntentResolver

/**
 * Holds the activity rather than the value, so nothing is read until invoke is called.
 */
class MaskPathExtra(private val activity: Activity, private val clazz: Class<*>, private val key: kotlin.String) :
    Function0<kotlin.String?> {
    override fun invoke(): kotlin.String? = ActivityIntentResolver.resolve(activity).run {
        when {
            android.os.Bundle::class.java.isAssignableFrom(clazz) -> getBundleExtra(key)
            kotlin.CharSequence::class.java.isAssignableFrom(clazz) -> getCharSequenceExtra(key)
            android.os.Parcelable::class.java.isAssignableFrom(clazz) -> getParcelableExtra<Parcelable>(
                key
            )
            java.io.Serializable::class.java.isAssignableFrom(clazz) -> getSerializableExtra(key)
            kotlin.BooleanArray::class.java.isAssignableFrom(clazz) -> getBooleanArrayExtra(key)
            kotlin.ByteArray::class.java.isAssignableFrom(clazz) -> getByteArrayExtra(key)
            kotlin.CharArray::class.java.isAssignableFrom(clazz) -> getCharArrayExtra(key)
            kotlin.DoubleArray::class.java.isAssignableFrom(clazz) -> getDoubleArrayExtra(key)
            kotlin.FloatArray::class.java.isAssignableFrom(clazz) -> getFloatArrayExtra(key)
            kotlin.IntArray::class.java.isAssignableFrom(clazz) -> getIntArrayExtra(key)
            kotlin.LongArray::class.java.isAssignableFrom(clazz) -> getLongArrayExtra(key)
            kotlin.ShortArray::class.java.isAssignableFrom(clazz) -> getShortArrayExtra(key)
            else -> throw IllegalArgumentException("Illegal value type $clazz for key \"$key\"")
        }
    } as? kotlin.String
}
