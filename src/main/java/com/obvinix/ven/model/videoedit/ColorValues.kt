/*
 * Compose Color's equals, hashCode and toString for a colour kept as its packed long value, in the
 * forms Java can call (Color's own static helpers have mangled names): VideoClip uses them.
 */
@file:JvmName("ColorValues")
package com.obvinix.ven.model.videoedit

import androidx.compose.ui.graphics.Color

fun colorEquals(a: Long, b: Long): Boolean = Color(a.toULong()) == Color(b.toULong())

fun colorHash(value: Long): Int = Color(value.toULong()).hashCode()

fun colorText(value: Long): String = Color(value.toULong()).toString()
