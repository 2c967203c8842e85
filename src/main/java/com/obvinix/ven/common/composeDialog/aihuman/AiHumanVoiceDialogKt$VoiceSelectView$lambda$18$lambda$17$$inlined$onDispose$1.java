/*
 * Cleanup for the composable's disposable effect when it leaves composition: playback is halted,
 * the playlist is emptied, and then the player is released, after which it must not be used again.
 */
package com.obvinix.ven.common.composeDialog.aihuman;

import androidx.compose.runtime.DisposableEffectResult;
import androidx.media3.exoplayer.ExoPlayer;

public final class AiHumanVoiceDialogKt$VoiceSelectView$lambda$18$lambda$17$$inlined$onDispose$1 implements DisposableEffectResult {
    public ExoPlayer player;

    @Override // androidx.compose.runtime.DisposableEffectResult
    public void dispose() {
        this.player.stop();
        this.player.clearMediaItems();
        this.player.release();
    }
}
