/*
 * Disposal hook that pauses and releases the player under playerId when the owning effect leaves
 * composition.
 */
package com.obvinix.ven.ui.mediaPicker.views

import androidx.compose.runtime.DisposableEffectResult
import com.obvinix.ven.common.utils.ExoPlayUtils

/**
* 释放播放器
*/
class PreVideoViewDisposable(
 private val utils: ExoPlayUtils,
 private val playerId: String
) : DisposableEffectResult {
 override fun dispose() {
     utils.pausePlayer(playerId)
     utils.releasePlayer(playerId)
 }
}
