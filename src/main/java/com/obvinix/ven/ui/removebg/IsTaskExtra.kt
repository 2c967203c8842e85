/*
 * Reads the task flag extra for ReplaceBgActivity. invoke chooses an extra getter by the first
 * type assignable from clazz and casts the result with as? Boolean, giving null when the key is
 * missing or holds another type.
 */
package com.obvinix.ven.ui.removebg

import android.app.Activity
import android.os.Parcelable
import unnamed.ActivityIntentResolver

class IsTaskExtra(private val activity: Activity, private val clazz: Class<*>, private val key: kotlin.String) :
    Function0<kotlin.Boolean?> {
    override fun invoke(): kotlin.Boolean? = ActivityIntentResolver.resolve(activity).run {
        when {
            android.os.Bundle::class.java.isAssignableFrom(clazz) -> getBundleExtra(key)
            kotlin.CharSequence::class.java.isAssignableFrom(clazz) -> getCharSequenceExtra(key)
            android.os.Parcelable::class.java.isAssignableFrom(clazz) -> getParcelableExtra<Parcelable>(
                key
            )
            // With Boolean::class.javaObjectType (java.lang.Boolean), the Bundle, CharSequence and
            // Parcelable checks fail and this branch matches. A primitive boolean class is not
            // assignable to Serializable and would fall through to the exception.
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
    } as? kotlin.Boolean
}
