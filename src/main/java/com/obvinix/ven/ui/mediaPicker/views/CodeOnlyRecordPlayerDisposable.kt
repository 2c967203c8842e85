/*
 * Compose disposal hook that pauses and then frees the player registered under playerId when its
 * effect leaves composition.
 */
package com.obvinix.ven.ui.mediaPicker.views

import androidx.compose.runtime.DisposableEffectResult
import com.obvinix.ven.common.utils.ExoPlayUtils

/**
 * 释放播放器
 */
class CodeOnlyRecordPlayerDisposable(
    private val utils: ExoPlayUtils,
    private val playerId: String
) : DisposableEffectResult {
    override fun dispose() {
        utils.pausePlayer(playerId)
        utils.releasePlayer(playerId)
    }
}
