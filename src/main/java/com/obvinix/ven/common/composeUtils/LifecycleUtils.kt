/*
 * Exposes the current LifecycleOwner's lifecycle to Compose as values that trigger recomposition.
 * The latest event comes from an observer tied to a DisposableEffect, and the current state is
 * collected from the lifecycle's state flow.
 */
package com.obvinix.ven.common.composeUtils

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LocalLifecycleOwner

@Composable
fun rememberLifecycleEvent(lifecycleOwner: LifecycleOwner = LocalLifecycleOwner.current): Lifecycle.Event {
    // Holds ON_ANY until the first event arrives, and adding the observer replays events up to the
    // current state.
    var state by remember { mutableStateOf(Lifecycle.Event.ON_ANY) }
    // The effect is keyed on the owner, so a new owner gets the old observer removed before a
    // fresh one is added.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            state = event
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }
    return state
}

/**
 * 获取 LifecycleOwner 的生命周期状态
 */
@Composable
fun rememberLifecycleState(): Lifecycle.State {
    val lifecycleOwner = LocalLifecycleOwner.current
    val state by lifecycleOwner.lifecycle.currentStateFlow.collectAsState()
    return state
}
