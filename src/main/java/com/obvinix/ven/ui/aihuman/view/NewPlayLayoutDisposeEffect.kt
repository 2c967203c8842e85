/*
 * On dispose, pauses and then releases the player that ExoPlayUtils holds under the playerKey()
 * key, so playback stops before its resources are freed.
 */
package com.obvinix.ven.ui.aihuman.view

import androidx.compose.runtime.DisposableEffectResult
import com.obvinix.ven.common.utils.ExoPlayUtils

class NewPlayLayoutDisposeEffect(
    private val utils: ExoPlayUtils
) : DisposableEffectResult {
    override fun dispose() {
        utils.pausePlayer(playerKey())
        utils.releasePlayer(playerKey())
    }
}
