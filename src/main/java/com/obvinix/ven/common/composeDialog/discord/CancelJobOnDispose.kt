/*
 * Acts as a DisposableEffect's dispose result, so the wrapped job is cancelled when the effect
 * leaves composition.
 */
package com.obvinix.ven.common.composeDialog.discord

import androidx.compose.runtime.DisposableEffectResult
import kotlinx.coroutines.Job

class CancelJobOnDispose(private val job: Job) : DisposableEffectResult {
    override fun dispose() {
        job.cancel()
    }
}
