/*
 * Dispose result for effects that hold nothing to release.
 */
package com.obvinix.ven.ui.videoenhance.view

import androidx.compose.runtime.DisposableEffectResult

class NoOpDisposableEffectResult : DisposableEffectResult {
    override fun dispose() {
        // Do nothing
    }
}
