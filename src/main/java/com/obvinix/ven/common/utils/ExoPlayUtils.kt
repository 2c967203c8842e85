/*
 * Keeps a process-wide pool of ExoPlayer instances keyed by string id, creating each one on its
 * first loadMedia call and binding it to an optional PlayerView. A shared on-disk LRU cache is
 * built once when the singleton is constructed, and only players created with useCache read
 * through it. Each player gets one combined listener that passes state changes on to the caller's
 * listener and handles playback errors by re-preparing, rebuilding track parameters or scheduling
 * delayed retries. Players are released on the host activity's ON_DESTROY, through releasePlayer,
 * or when the id registry reaches its cap.
 */
package com.obvinix.ven.common.utils

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.media3.common.MediaItem
import androidx.media3.common.MimeTypes
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.cache.Cache
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor
import androidx.media3.datasource.cache.SimpleCache
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.ui.PlayerView
import com.obvinix.ven.ObviNixVikPeaApp
import java.io.File
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import unnamed.ContextUtils
import unnamed.StoragePaths

/**
 * Only reachable through getOrCreate, which passes the application context.
 */
class ExoPlayUtils private constructor(private val context: Context) {
    /**
     * Lookup table for every per-id control method; those methods return defaults when the id is
     * absent.
     */
    private val players = ConcurrentHashMap<String, ExoPlayer>()
    private val scope = CoroutineScope(Dispatchers.Default + SupervisorJob())
    /**
     * mutableSetOf keeps insertion order, so firstOrNull is the oldest registered id; it is
     * guarded by synchronized(playerIds).
     */
    private val playerIds: MutableSet<String> = mutableSetOf()
    /**
     * Holds one combined listener per player so that a later loadMedia can detach the previous
     * one.
     */
    private val listeners = ConcurrentHashMap<String, Player.Listener>()
    private val mainHandler = Handler(Looper.getMainLooper())

    // 缓存配置
    private var cache: Cache? = null
    /**
     * 128 * 1024 * 1024 = 134,217,728 bytes is the size at which least-recently-used cache spans
     * are evicted.
     */
    private val maxCacheBytes = 128L * 1024 * 1024 // 最大缓存128MB
    /**
     * Assigned in initCache; the init block is declared after this field and maxCacheBytes, so
     * both exist before createPlayer can read them.
     */
    private lateinit var cacheDataSourceFactory: CacheDataSource.Factory

    private fun addPlayerListener(
        playerId: String,
        player: ExoPlayer,
        listener: Player.Listener?
    ) {
        // Detaching the old listener stops repeated loadMedia calls on the same id from stacking
        // handlers.
        listeners[playerId]?.let {
            player.removeListener(it)
        }
        // A new scheduler is made on every attach, so the retry budget restarts whenever loadMedia
        // runs again.
        val retryScheduler = PlayerRetryScheduler(player = player, maxRetries = 3)
        var decoderReconfigured = false
        val combinedListener = object : Player.Listener {
            override fun onPlaybackStateChanged(state: Int) {
                listener?.onPlaybackStateChanged(state)
                // Reaching READY refills the budget, so the three retries cover one streak of
                // failures rather than the player's whole lifetime.
                if (state == Player.STATE_READY) {
                    retryScheduler.resetRetryCount()
                }
            }

            override fun onPlayerError(error: PlaybackException) {
                when (error.errorCode) {
                    // The first decoder init failure rebuilds track parameters and re-prepares
                    // without using up the retry budget; later ones draw on that budget.
                    PlaybackException.ERROR_CODE_DECODER_INIT_FAILED -> {
                        if (!decoderReconfigured) {
                            decoderReconfigured = true
                            configureAndPrepare(player)
                        } else {
                            retryScheduler.scheduleRetry()
                        }
                        return
                    }
                    PlaybackException.ERROR_CODE_IO_UNSPECIFIED -> {
                        retryScheduler.scheduleRetry()
                        return
                    }
                    // When playback falls behind the live window, the player jumps to the default
                    // position before preparing again.
                    PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW -> {
                        player.seekToDefaultPosition()
                        player.prepare()
                        return
                    }
                    else -> {
                        // Any other error draws on the same budget as unspecified IO errors.
                        retryScheduler.scheduleRetry()
                        return
                    }
                }
            }
        }

        player.addListener(combinedListener)
        listeners[playerId] = combinedListener
    }

    // 播放重试调度器
    inner class PlayerRetryScheduler(
        private val player: ExoPlayer,
        private val maxRetries: Int
    ) {
        private var retryCount = 0
        /**
         * Indexed by retryCount: attempts 0, 1 and 2 wait 1 s, 2 s and 4 s, and coerceAtMost keeps
         * the index inside the array if maxRetries is larger than three.
         */
        private val retryDelays = longArrayOf(
            1000L,   // 第一次重试1秒
            2000L,   // 第二次重试2秒
            4000L    // 第三次重试4秒
        )

        fun scheduleRetry() {
            if (retryCount < maxRetries) {
                val delay = retryDelays[retryCount.coerceAtMost(retryDelays.size - 1)]
                // The delayed prepare and play run on the main thread.
                mainHandler.postAtTime({
                    // 重新准备并播放
                    player.prepare()
                    player.play()
                }, player, SystemClock.uptimeMillis() + delay)

                // The count rises when a retry is scheduled, so a fourth error before READY goes
                // to the else branch.
                retryCount++
            } else {
                logError(PlaybackException(
                    "重试次数超过限制",
                    Throwable("重试次数超过限制"),
                    -100111
                ))
            }
        }

        fun resetRetryCount() {
            retryCount = 0
        }
    }

    init {
        initCache()
    }


    fun getOrCreatePlayer(playerId: String, playerView: PlayerView?, useCache: Boolean): ExoPlayer {
        // An existing player is reused as it is, so useCache only takes effect when the player is
        // first created.
        val player = players[playerId] ?: run {
            val newPlayer = createPlayer(
                playerId,useCache
            )
            val activity = ContextUtils.getActivity(context)
            // The observer is registered only when ContextUtils returns an activity, and it ties
            // the player's release to that activity's ON_DESTROY.
            activity?.lifecycle?.addObserver(object : LifecycleEventObserver {
                override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        releasePlayer(playerId)
                    }
                }
            })
            players[playerId] = newPlayer

            registerPlayerId(playerId)

            newPlayer
        }
        // The view is rebound on every call, including calls that reuse an existing player.
        playerView?.player = player

        return player
    }

    private fun createPlayer(playerId: String, useCache: Boolean): ExoPlayer {
        // Prefers H.264, turns on tunneling and keeps video bitrate between 400 * 1024 = 409,600
        // and 800 * 1024 = 819,200 bits per second.
        val trackSelector = DefaultTrackSelector(context).apply {
            setParameters(buildUponParameters().apply {
                // 保持格式兼容性的核心配置
                setPreferredVideoMimeType(MimeTypes.VIDEO_H264)    // H.264视频
                setTunnelingEnabled(true)
                setMaxVideoBitrate(800 * 1024)         // 适中码率
                setMinVideoBitrate(400 * 1024)
            })
        }

        // Decoder fallback lets the player try another decoder when the first one fails to
        // initialise.
        val renderersFactory = DefaultRenderersFactory(context)
            .setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER)
            .setEnableDecoderFallback(true)



        val builder =ExoPlayer.Builder(context)
            .setRenderersFactory(renderersFactory)
            .setTrackSelector(trackSelector)
            .setHandleAudioBecomingNoisy(true)
        // Without the cache, the builder keeps its default media source factory.
        if (useCache) {
            // 配置使用缓存的MediaSource
            builder.setMediaSourceFactory(
                DefaultMediaSourceFactory(cacheDataSourceFactory)
            )
        }
        return builder.build()
    }

    /**
     * Calls on the instance are serialized; with the random UUID default, every call that gives no
     * id creates a new player.
     */
    @Synchronized
    fun loadMedia(
        playerId: String = UUID.randomUUID().toString(),
        url: String? = null,
        playerView: PlayerView? = null,
        playWhenReady: Boolean = true,
        repeatMode: Int = Player.REPEAT_MODE_ONE,
        listener: Player.Listener? = null,
        useCache: Boolean = false
    ): ExoPlayer {

        val player = getOrCreatePlayer(playerId, playerView, useCache)

        try {
            // A null url keeps the current media item, and the player is still prepared and its
            // repeat mode still applied.
            url?.let {
                val mediaItem = MediaItem.fromUri(Uri.parse(it))
                player.setMediaItem(mediaItem)
            }


            player.repeatMode = repeatMode
            player.prepare()
            if (playWhenReady) {
                player.play()
            }

            // The listener is attached after prepare and play; any exception is printed and the
            // player is returned anyway.
            addPlayerListener(playerId,player, listener)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return player
    }


    /**
     * 配置并准备播放器
     */
    private fun configureAndPrepare(player: ExoPlayer) {
        // 配置轨道选择
        val trackSelector = player.trackSelector as DefaultTrackSelector
        trackSelector.setParameters(
            trackSelector.parameters.buildUpon()
                .clearVideoSizeConstraints()
                .setMaxVideoSizeSd()
                .build()
        )


        // Preparing again after the parameter change moves the failed player out of the idle
        // state.
        player.prepare()
    }

    private fun logError(error: PlaybackException) {
        scope.launch(Dispatchers.Default) {
            val errorCode = error.errorCode
        }
    }

    fun pausePlayer(playerId: String) {
        players[playerId]?.pause()
    }

    fun startPlayer(playerId: String) {
        players[playerId]?.play()
    }

    fun getPlayerPosition(playerId: String): Long {
        // Returns 0 for an unknown id.
        return players[playerId]?.currentPosition ?: 0
    }

    fun getPlayerDuration(playerId: String): Long {
        // Returns 0 only for an unknown id; a known player reports its own duration value.
        return players[playerId]?.duration ?: 0
    }

    fun isPlaying(playerId: String): Boolean {
        return players[playerId]?.isPlaying ?: false
    }

    /**
     * Removes the listener before release; the id stays in playerIds.
     */
    fun releasePlayer(playerId: String) {
        players[playerId]?.let {
            listeners[playerId]?.let { listener ->
                it.removeListener(listener)
            }
            listeners.remove(playerId)
            mainHandler.removeCallbacksAndMessages(it)
            it.release()
            players.remove(playerId)
        }
    }

    private fun registerPlayerId(id: String) {
        synchronized(playerIds) {
            // Once 9999 ids are stored, the oldest player is released and dropped before the new
            // id is added; adding an id that is already stored changes nothing.
            if (playerIds.size >= 9999) {
                playerIds.firstOrNull()?.let {
                    releasePlayer(it)
                    playerIds.remove(it)
                }
            }
            playerIds.add(id)
        }
    }
    private fun initCache() {
        // The null check means the cache is built only once per instance.
        if (cache == null) {
            val cacheDir = File(StoragePaths.getBaseDir()).resolve("temp_video_cache").resolve("exoUtils_video_cache")
            val evictor = LeastRecentlyUsedCacheEvictor(maxCacheBytes)
            val databaseProvider = StandaloneDatabaseProvider(ObviNixVikPeaApp.getInstance()!!)

            cache = SimpleCache(cacheDir, evictor, databaseProvider)

            cacheDataSourceFactory = CacheDataSource.Factory()
                .setCache(cache!!)
                .setUpstreamDataSourceFactory(
                    DefaultDataSource.Factory(context)
                )
                .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR)
        }
    }

    companion object {
        @Volatile
        private var instance: ExoPlayUtils? = null

        /**
         * Double-checked locking creates a single instance; the context from the first call is
         * used for the rest of the process.
         */
        fun getOrCreate(context: Context): ExoPlayUtils {
            return instance ?: run {
                synchronized(this) {
                    instance ?: run {
                        val newInstance = ExoPlayUtils(context.applicationContext)
                        instance = newInstance
                        newInstance
                    }
                }
            }
        }
    }
}
