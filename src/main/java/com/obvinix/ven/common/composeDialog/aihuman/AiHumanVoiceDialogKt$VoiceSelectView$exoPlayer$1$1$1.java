/*
 * Player listener for the voice selection view: when playback reaches its end it sets the shared
 * Compose playingState to false, so composables observing it show a stopped state.
 */
package com.obvinix.ven.common.composeDialog.aihuman;

import androidx.compose.runtime.MutableState;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;

import kotlin.jvm.internal.Intrinsics;

public final class AiHumanVoiceDialogKt$VoiceSelectView$exoPlayer$1$1$1 implements Player.Listener {
    /**
     * Must be assigned before the player reports any state change, because the callback below
     * writes to it with no null check.
     */
    public MutableState<Boolean> playingState;

    @Override // androidx.media3.common.Player.Listener
    public void onPlayerError(PlaybackException error) {
        Intrinsics.checkNotNullParameter(error, "error");
    }

    @Override // androidx.media3.common.Player.Listener
    public void onPlaybackStateChanged(int playbackState) {
        // 4 is Player.STATE_ENDED
        if (playbackState == 4) {
            this.playingState.setValue(false);
        }
    }
}
