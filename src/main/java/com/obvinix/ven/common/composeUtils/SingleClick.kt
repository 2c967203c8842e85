/*
 * The click and scroll modifiers under the names the screens call them by. Most are the throttled
 * click without ripple (antiShakeClick); guardClick and pressClickable shrink the content while
 * the click is handled (preventShakeClick); overScroll is the vertical overscroll bounce.
 */
package com.obvinix.ven.common.composeUtils

import androidx.compose.ui.Modifier

fun Modifier.singleClick(enabled: Boolean = true, onClick: () -> Unit) = antiShakeClick(enabled, onClick = onClick)

fun Modifier.singleClickable(enabled: Boolean = true, onClick: () -> Unit) = antiShakeClick(enabled, onClick = onClick)

fun Modifier.noRippleClickable(enabled: Boolean = true, onClick: () -> Unit) = antiShakeClick(enabled, onClick = onClick)

fun Modifier.noRippleClick(enabled: Boolean = true, onClick: () -> Unit) = antiShakeClick(enabled, onClick = onClick)

fun Modifier.enabledClickable(enabled: Boolean = true, onClick: () -> Unit) = antiShakeClick(enabled, onClick = onClick)

fun Modifier.clickableItem(enabled: Boolean = true, onClick: () -> Unit) = antiShakeClick(enabled, onClick = onClick)

fun Modifier.timedClickable(enabled: Boolean = true, onClick: () -> Unit) = antiShakeClick(enabled, onClick = onClick)

fun Modifier.debouncedClick(enabled: Boolean = true, onClick: () -> Unit) = antiShakeClick(enabled, onClick = onClick)

fun Modifier.throttleClick(enabled: Boolean = true, click: () -> Unit) = antiShakeClick(enabled, onClick = click)

fun Modifier.guardClick(enabled: Boolean = true, onClick: () -> Unit) = preventShakeClick(enabled, onClick = onClick)

fun Modifier.pressClickable(enabled: Boolean = true, onClick: () -> Unit) = preventShakeClick(enabled, onClick = onClick)

fun Modifier.overScroll(enabled: Boolean = true) = overScrollOutOfBound(enabled)

fun Modifier.showWhen(show: Boolean) = layoutInPlace(show)

fun Modifier.debounceClick(enabled: Boolean = true, onClick: () -> Unit) = antiShakeClick(enabled, onClick = onClick)
