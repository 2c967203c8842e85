/*
 * Keeps a video editor's timeline (zoom scale, offset, tracks, selected clip and playhead time) in
 * Compose mutable states, so composables that read a value recompose when it is replaced. Track
 * edits never change lists in place. Each builds a new list with copied Track objects and stores
 * it through setTracks, and this replacement is what raises the state change. moveClip combines
 * removal with addClipToTrack, and getTotalDuration finds the timeline end from all clips. Setters
 * store values without checking them.
 */
package com.obvinix.ven.model.videoedit

import androidx.compose.runtime.mutableStateOf

/**
 * 视频剪辑时间轴状态管理器
 */
class TimelineState{
    // 时间轴状态
    private val scaleState = mutableStateOf(1f)
    private val offsetState = mutableStateOf(0f)
    // 轨道状态
    private val tracksState = mutableStateOf<List<Track>>(emptyList())

    // 选中片段
    private val selectedClipIdState = mutableStateOf<String?>(null)

    // 播放状态
    private val currentTimeState = mutableStateOf(0f)



    fun getScale(): Float {
        return scaleState.value
    }
    fun setScale(scale: Float) {
        scaleState.value = scale
    }

    fun getOffset(): Float {
        return offsetState.value
    }
    fun setOffset(offset: Float) {
        offsetState.value = offset
    }

    fun getSelectedClipId(): String? {
        return selectedClipIdState.value
    }
    fun setSelectedClipId(clipId: String?) {
        selectedClipIdState.value = clipId
    }


    fun getCurrentTime(): Float {
        return currentTimeState.value
    }
    fun setCurrentTime(time: Float) {
        currentTimeState.value = time
    }


    fun getTracks(): List<Track> {
        return tracksState.value
    }
    fun setTracks(tracks: List<Track>) {
        tracksState.value = tracks
    }

    // ========================== 轨道操作 ==========================
    fun addTrack(name: String) {
        // Appends to a new list, so the state sees a new value.
        setTracks(getTracks() + Track(name = name))
    }

    fun removeTrack(trackId: String) {
        val newTracks = getTracks().filter { it.id != trackId }
        setTracks(newTracks)
    }

    // ========================== 片段操作 ==========================
    fun addClipToTrack(trackIndex: Int, clip: VideoClip) {
        // An index outside the list is silently ignored; for example, index 2 with two tracks does
        // nothing.
        if (trackIndex !in getTracks().indices) return

        val oldTrack = getTracks()[trackIndex]
        // The clip copy is stamped with the index of the track it joins and goes after the
        // existing clips, whatever its startTime.
        val newClips = oldTrack.clips + clip.copy(trackIndex = trackIndex)
        val newTracks = getTracks().toMutableList().also {
            it[trackIndex] = oldTrack.copy(clips = newClips)
        }
        setTracks(newTracks)
    }

    fun removeClip(clipId: String) {
        // Removes every clip with this id from every track.
        val newTracks = getTracks().map { track ->
            track.copy(
                clips = track.clips.filterNot { it.id == clipId }
            )
        }
        setTracks(newTracks)

        // Clears the selection so it does not point at a clip that no longer exists.
        if (getSelectedClipId() == clipId) {
            setSelectedClipId(null)
        }
    }

    /**
     * 移动片段（跨轨道拖拽）
     */
    fun moveClip(clipId: String, newStartTime: Float, newTrackIndex: Int) {
        // 移除前先取出原片段
        val sourceClip = getAllClips().find { it.id == clipId }

        // 先从所有轨道移除
        val tracksWithoutClip = getTracks().map { track ->
            track.copy(
                clips = track.clips.filterNot { it.id == clipId }
            )
        }

        // Removing the clip first means addClipToTrack reads a list without it, so a move within
        // the same track does not duplicate it. If newTrackIndex is out of range or the id is
        // unknown, the clip stays removed.
        setTracks(tracksWithoutClip)

        // 再添加到新轨道（带新时间）
        if (newTrackIndex in getTracks().indices) {
            sourceClip?.let {
                // A negative start is clamped, so -2.5 becomes 0. The selected id is kept.
                val updatedClip = it.copy(
                    startTime = maxOf(0f, newStartTime),
                    trackIndex = newTrackIndex
                )
                addClipToTrack(newTrackIndex, updatedClip)
            }
        }
    }

    /**
     * 获取所有片段（跨轨道查询）
     */
    fun getAllClips(): List<VideoClip> {
        // Clips come out track by track, in each track's list order.
        return getTracks().flatMap { it.clips }
    }

    /**
     * 计算总时长
     */
    fun getTotalDuration(): Float {
        // Example: clips at start 5 with duration 10 and at start 20 with duration 3 end at 15 and
        // 23, so the result is 23. With no clips the result is 60.
        return getAllClips()
            .maxByOrNull { it.startTime + it.duration }
            ?.let { it.startTime + it.duration }
            ?: 60f
    }

}
