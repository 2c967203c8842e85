/*
 * Reads the video path extra for a lazy property. It takes the receiver returned by
 * ActivityIntentResolver.resolve and picks a getter by testing clazz against each type in order,
 * where the first assignable type wins. For String::class.java the CharSequence branch wins before
 * Serializable. A CharSequence extra that is not a String therefore becomes null through the as?
 * cast, as does a missing key.
 */
package com.obvinix.ven.ui.removebg

import android.app.Activity
import android.os.Parcelable
import unnamed.ActivityIntentResolver

/**
 * This is passed as the initializer to lazy, so invoke runs at most once per property.
 */
class VideoPathExtra(private val activity: Activity, private val clazz: Class<*>, private val key: kotlin.String) :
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
