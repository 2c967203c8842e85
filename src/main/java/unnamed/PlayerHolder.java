/*
 * A mutable record that pairs an ExoPlayer with its id, name and model type, the looping,
 * prepared, paused and cached flags, and the templeData and retryConfig strings. The fields are
 * public and not final, so code can read or write them directly as well as through the getters and
 * setPlayer. Nothing here creates, prepares or releases the player.
 */
package unnamed;

import androidx.media3.exoplayer.ExoPlayer;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class PlayerHolder {

    public String id;

    public String name;

    public AiTaskTypes.AiModelTypes modelType;

    public ExoPlayer player;

    public boolean looping;

    public boolean prepared;

    public boolean paused;

    public String templeData;

    public boolean cached;

    public String retryConfig;

    /**
     * modelType, templeData and retryConfig each go through checkNotNullParameter before any field
     * is set. id, name and player are not checked.
     */
    public PlayerHolder(String id, String name, AiTaskTypes.AiModelTypes modelType, ExoPlayer player, boolean looping, boolean prepared, boolean paused, String templeData, boolean cached, String retryConfig) {
        Intrinsics.checkNotNullParameter(modelType, "modelType");
        Intrinsics.checkNotNullParameter(templeData, "templeData");
        Intrinsics.checkNotNullParameter(retryConfig, "retryConig");
        this.id = id;
        this.name = name;
        this.modelType = modelType;
        this.player = player;
        this.looping = looping;
        this.prepared = prepared;
        this.paused = paused;
        this.templeData = templeData;
        this.cached = cached;
        this.retryConfig = retryConfig;
    }

    /**
     * Each bit of m chooses the default for one parameter in order, from 1 for id up to 512 for
     * retryConfig. For example, m = 132 (4 + 128) replaces modelType with BW_VE and templeData
     * with an empty string, and keeps every other argument as passed.
     */
    public PlayerHolder(String id, String name, AiTaskTypes.AiModelTypes modelType, ExoPlayer player, boolean looping, boolean prepared, boolean paused, String templeData, boolean cached, String retryConfig, int m, DefaultConstructorMarker defaultConstructorMarker) {
        this((m & 1) != 0 ? null : id, (m & 2) != 0 ? null : name, (m & 4) != 0 ? AiTaskTypes.AiModelTypes.BW_VE : modelType, (m & 8) != 0 ? null : player, (m & 16) != 0 ? false : looping, (m & 32) != 0 ? false : prepared, (m & 64) != 0 ? false : paused, (m & 128) != 0 ? "" : templeData, (m & 256) != 0 ? false : cached, (m & 512) != 0 ? "" : retryConfig);
    }

    public final ExoPlayer getPlayer() {
        return this.player;
    }

    public final void setPlayer(ExoPlayer exoPlayer) {
        this.player = exoPlayer;
    }

    public final boolean isCached() {
        return this.cached;
    }

    public final boolean isPrepared() {
        return this.prepared;
    }

    public final boolean isLooping() {
        return this.looping;
    }

    public final boolean isPaused() {
        return this.paused;
    }

    public final AiTaskTypes.AiModelTypes getModelType() {
        return this.modelType;
    }

    public final String getId() {
        return this.id;
    }

    public final String getRetryConfig() {
        return this.retryConfig;
    }

    public final String getTempleData() {
        return this.templeData;
    }

    public final String getName() {
        return this.name;
    }

}
