/*
 * Cancels the given coroutine job when the Compose effect that returns this object is disposed,
 * which stops its work.
 */
package com.obvinix.ven.ui.main.ui.home.view

import androidx.compose.runtime.DisposableEffectResult
import kotlinx.coroutines.Job

class ConfigBannerDisposable(
    private val job: Job,
) : DisposableEffectResult {
    override fun dispose() {
        job.cancel()
    }
}
