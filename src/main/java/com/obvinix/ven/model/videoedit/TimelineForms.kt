/*
 * The Kotlin call forms of the timeline model that the editor's composables use: Track and
 * VideoClip built and copied with named, defaulted arguments (a new id, no clips, no thumbnail,
 * the green clip colour), the state's values as properties, and rememberTimelineState, which keeps
 * one TimelineState per call site across recompositions.
 */
package com.obvinix.ven.model.videoedit

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import java.util.UUID

fun Track(id: String = UUID.randomUUID().toString(), name: String, clips: Collection<VideoClip> = emptyList()): Track =
    Track(id, name, clips.toList(), 0, null)

fun Track.copy(id: String = this.id, name: String = this.name, clips: List<VideoClip> = this.clips): Track =
    copy(id, name, clips)

fun VideoClip(
    id: String = UUID.randomUUID().toString(),
    name: String,
    startTime: Float,
    duration: Float,
    trackIndex: Int,
    thumbnailUrl: String? = null,
    color: Color = Color(0xFF4CAF50),
): VideoClip = VideoClip(id, name, startTime, duration, trackIndex, thumbnailUrl, color.value.toLong())

fun VideoClip.copy(
    id: String = this.id,
    name: String = this.name,
    startTime: Float = this.startTime,
    duration: Float = this.duration,
    trackIndex: Int = this.trackIndex,
    thumbnailUrl: String? = this.thumbnailUrl,
    color: Long = this.color,
): VideoClip = copy(id, name, startTime, duration, trackIndex, thumbnailUrl, color)

var TimelineState.scale: Float
    get() = getScale()
    set(value) = setScale(value)

var TimelineState.offset: Float
    get() = getOffset()
    set(value) = setOffset(value)

var TimelineState.currentTime: Float
    get() = getCurrentTime()
    set(value) = setCurrentTime(value)

val TimelineState.tracks: List<Track> get() = getTracks()
val TimelineState.allClips: List<VideoClip> get() = getAllClips()
val TimelineState.totalDuration: Float get() = getTotalDuration()
val TimelineState.selectedClipId: String? get() = getSelectedClipId()

fun TimelineState.selectClip(clipId: String) = setSelectedClipId(clipId)

@Composable
fun rememberTimelineState(): TimelineState = remember { TimelineState() }
