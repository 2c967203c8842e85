/*
 * Draws an interactive video-editing timeline in Compose, with every composable reading and
 * writing one shared TimelineState. VideoEditorTimeline stacks a toolbar, the timeline body and a
 * footer. TimelineContent puts a fixed track-label column beside a ruler, the clip rows and a
 * playhead overlay. Time maps to horizontal pixels by the same rule everywhere: x = seconds * 100
 * * scale + offset. The ruler, clips and playhead therefore stay aligned as long as they all read
 * the same scale and offset from the state. Gestures write back into the state: pinch and pan
 * change scale and offset, a tap moves currentTime, and a drag moves a clip.
 */
package unnamed

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Divider
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obvinix.ven.model.videoedit.TimelineState
import com.obvinix.ven.model.videoedit.Track
import com.obvinix.ven.model.videoedit.VideoClip
import com.obvinix.ven.model.videoedit.*
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

/**
 * 视频编辑时间轴主组件
 */
@Composable
fun VideoEditorTimeline(
    modifier: Modifier = Modifier,
    state: TimelineState = rememberTimelineState()
) {
    // The toolbar callbacks close over state, so adding a track or clip is a direct state
    // mutation. A new track is named from the current count plus one, so names can repeat after a
    // removal. A new clip is added only when at least one track exists; it always goes to track 0,
    // starts at currentTime and lasts 5 seconds.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(Color(0xFF1E1E1E)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // 工具栏
        TimelineToolbar(
            onAddTrack = { state.addTrack("轨道 ${state.tracks.size + 1}") },
            onAddClip = {
                if (state.tracks.isNotEmpty()) {
                    val newClip = VideoClip(
                        name = "片段 ${state.allClips.size + 1}",
                        startTime = state.currentTime,
                        duration = 5f,
                        trackIndex = 0,
                        color = Color(0xFF2196F3)
                    )
                    state.addClipToTrack(0, newClip)
                }
            },
            scale = state.scale,
            onResetZoom = { state.scale = 1f }
        )

        // The weighted Box below takes whatever height is left between the toolbar and the footer,
        // so the parent must give this Column a bounded height.
        Divider(color = Color(0xFF333333))

        // 主时间轴区域
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            contentAlignment = Alignment.TopStart
        ) {
            // 时间轴主体
            TimelineContent(state)
        }

        // 底部信息栏
        TimelineFooter(
            currentTime = state.currentTime,
            totalDuration = state.totalDuration,
            scale = state.scale
        )
    }
}

/**
 * A stateless toolbar: it only raises the callbacks it receives and displays the scale it is
 * given, formatted to one decimal place (for example 1.25 is shown as 1.3x in most locales).
 */
@Composable
fun TimelineToolbar(
    onAddTrack: () -> Unit,
    onAddClip: () -> Unit,
    scale: Float,
    onResetZoom: () -> Unit
)
{
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color(0xFF2C2C2C))
            .padding(8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // 添加轨道按钮
        Button(
            onClick = onAddTrack,
            colors = ButtonDefaults.buttonColors(
                containerColor = Color(0xFF4CAF50)
            )
        ) {
            Text("+ 轨道", color = Color.White)
        }

        // 添加片段按钮
        Button(
            onClick = onAddClip,
            colors = ButtonDefaults.buttonColors(
                containerColor = Color(0xFF2196F3)
            )
        ) {
            Text("+ 片段", color = Color.White)
        }

        // The weighted Spacer pushes the zoom readout and the reset button to the right edge.
        Spacer(modifier = Modifier.weight(1f))

        // 缩放控制
        Text(
            text = "缩放: ${"%.1f".format(scale)}x",
            color = Color.White,
            fontSize = 12.sp
        )

        TextButton(onClick = onResetZoom) {
            Text("重置", color = Color.White)
        }
    }
}

/**
 * Lays out a 100 dp label column beside the scrollable timeline. The 40 dp placeholder in the
 * label column matches the 40 dp ruler, and each 80 dp TrackHeader matches an 80 dp TrackRow, so
 * labels line up with their rows; the label column does not scroll on its own but follows the
 * rows' scroll position, so they stay lined up when the rows are scrolled.
 */
@Composable
fun TimelineContent(state: TimelineState) {
    // Records the measured width of the whole area in pixels each time it is positioned.
    var canvasWidth by remember { mutableStateOf(0f) }
    val density = LocalDensity.current
    val rowsState = rememberLazyListState()
    val labelsState = rememberLazyListState()
    LaunchedEffect(rowsState) {
        snapshotFlow { rowsState.firstVisibleItemIndex to rowsState.firstVisibleItemScrollOffset }
            .collect { (index, scrollOffset) -> labelsState.scrollToItem(index, scrollOffset) }
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .onGloballyPositioned { coordinates ->
                canvasWidth = with(density) { coordinates.size.width.toFloat() }
            },
        contentAlignment = Alignment.TopStart
    ) {
        Row(
            modifier = Modifier.fillMaxSize()
        ) {
            // 左侧轨道标签栏
            val trackHeaderWidth = 100.dp
            Column(
                modifier = Modifier
                    .width(trackHeaderWidth)
                    .fillMaxHeight()
                    .background(Color(0xFF252525))
            ) {
                // 刻度尺占位
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(40.dp)
                        .background(Color(0xFF2C2C2C))
                )

                // 轨道标签
                LazyColumn(modifier = Modifier.fillMaxSize(), state = labelsState, userScrollEnabled = false) {
                    // Removing a track goes through its id rather than its list position.
                    items(state.tracks) { track ->
                        TrackHeader(
                            track = track,
                            onRemove = { state.removeTrack(track.id) }
                        )
                    }
                }
            }

            // 主时间轴区域
            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight()
                    .pointerInput(state) {
                        // A tap that no clip takes converts its x position back to seconds with
                        // the scale and offset of that moment. It sits here, under the ruler, the
                        // rows and the playhead, so clips and the zoom/pan area get their touches.
                        detectTapGestures { tapOffset ->
                            val time = (tapOffset.x - state.offset) / (state.scale * 100f)
                            state.currentTime = time.coerceIn(0f, state.totalDuration)
                        }
                    },
                contentAlignment = Alignment.TopStart
            ) {
                // 时间刻度尺
                Column(modifier = Modifier.fillMaxSize()) {
                    TimeRuler(
                        totalDuration = state.totalDuration,
                        scale = state.scale,
                        offset = state.offset,
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(40.dp)
                    )

                    // 轨道内容区域
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .pointerInput(Unit) {
                                // Zoom multiplies the current scale and is clamped to 0.1 to 5;
                                // for example, scale 4.5 with zoom 1.2 gives 5.4, which is clamped
                                // to 5. Pan adds only its horizontal component to offset in
                                // pixels; the centroid and rotation are ignored.
                                detectTransformGestures { centroid, pan, zoom, rotation ->
                                    // 处理缩放
                                    state.scale = (state.scale * zoom).coerceIn(0.1f, 5f)
                                    // 处理平移
                                    state.offset += pan.x
                                }
                            }
                    ) {
                        TracksArea(state = state, listState = rowsState)
                    }
                }

                // 播放头
                Playhead(
                    position = state.currentTime,
                    scale = state.scale,
                    offset = state.offset
                )
            }
        }
    }
}

/**
 * One label cell per track. Its fixed 80 dp height has to stay equal to the TrackRow height.
 */
@Composable
fun TrackHeader(
    track: Track,
    onRemove: () -> Unit
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(80.dp)
            .background(Color(0xFF2C2C2C))
            .padding(8.dp),
        contentAlignment = Alignment.TopStart
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = track.name,
                color = Color.White,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium
            )

            IconButton(
                onClick = onRemove,
                modifier = Modifier.size(24.dp)
            ) {
                Text("×", color = Color.White)
            }
        }
    }
}

/**
 * Draws a labelled tick every 5 seconds, but only for the time range visible in the canvas. The
 * visible range starts at -offset / pixelsPerSecond, with a minimum of 0. It ends at (width -
 * offset) / pixelsPerSecond, with totalDuration as the maximum.
 */
@Composable
fun TimeRuler(
    totalDuration: Float,
    scale: Float,
    offset: Float,
    modifier: Modifier = Modifier
) {
    Canvas(
        modifier = modifier
            .background(Color(0xFF2C2C2C))
            .fillMaxWidth()
    ) {
        // At scale 1.5 this gives 150 pixels per second, the same factor that ClipItem and
        // Playhead use.
        val pixelsPerSecond = 100f * scale
        val startTime = maxOf(-offset / pixelsPerSecond, 0f)
        val endTime = minOf((size.width - offset) / pixelsPerSecond, totalDuration)

        // 绘制时间刻度
        val textPaint = android.graphics.Paint().apply {
            color = android.graphics.Color.WHITE
            textSize = 24f
            textAlign = android.graphics.Paint.Align.CENTER
        }

        // Rounds the first tick down to a multiple of 5; for example, a start time of 13.4 gives
        // 13 / 5 = 2 in integer division, so the first tick is at 10.
        var time = (startTime.toInt() / 5) * 5f
        while (time <= endTime) {
            val x = time * pixelsPerSecond + offset
            // Ticks that fall outside the canvas width are skipped rather than clipped.
            if (x >= 0 && x <= size.width) {
                // 绘制刻度线
                drawLine(
                    color = Color(0xFF666666),
                    start = Offset(x, size.height * 0.6f),
                    end = Offset(x, size.height),
                    strokeWidth = 2f
                )

                // 绘制时间文本
                drawContext.canvas.nativeCanvas.drawText(
                    "%02d:%02d".format((time / 60).toInt(), (time % 60).toInt()),
                    x,
                    size.height * 0.5f,
                    textPaint
                )
            }
            time += 5f  // 每5秒一个刻度
        }
    }
}

/**
 * Each row receives its zero-based position, found by searching the track list. TrackRow uses that
 * position for the stripe colour and as the starting point of a move between tracks. The list
 * scrolls with listState, which the label column in TimelineContent follows.
 */
@Composable
fun TracksArea(state: TimelineState, listState: LazyListState)
{
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        state = listState
    ) {
        items(state.tracks) { track ->
            TrackRow(
                track = track,
                trackIndex = state.tracks.indexOf(track),
                state = state
            )
        }
    }
}

/**
 * Draws one 80 dp row and places its clips at absolute x positions inside it.
 */
@Composable
fun TrackRow(
    track: Track,
    trackIndex: Int,
    state: TimelineState
) {
    val rowHeightPx = with(LocalDensity.current) { 80.dp.toPx() }
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(80.dp)
            .background(Color(if (trackIndex % 2 == 0) 0xFF1E1E1E else 0xFF252525)),
        contentAlignment = Alignment.TopStart
    ) {
        for (clip in track.clips) {
            ClipItem(
                clip = clip,
                scale = state.scale,
                offset = state.offset,
                isSelected = clip.id == state.selectedClipId,
                onSelect = { state.selectClip(clip.id) },
                onRemove = { state.removeClip(clip.id) },
                onMove = { dx, dy ->
                    val timeDelta = dx / (state.scale * 100f)
                    // 按轨道高度换算目标轨道
                    // The drag is in pixels, so it is divided by the row height in pixels and
                    // rounded to the nearest row.
                    val newTrackIndex = (trackIndex + (dy / rowHeightPx).roundToInt()).coerceIn(0, state.tracks.size - 1)
                    state.moveClip(clip.id, clip.startTime + timeDelta, newTrackIndex)
                }
            )
        }
    }
}

/**
 * Renders one clip as a box positioned from its start time and sized from its duration, and
 * reports taps, drags and removal through callbacks. While a drag is in progress the clip is only
 * shifted visually by dragOffset. The state changes once, when the drag ends.
 */
@Composable
fun ClipItem(
    clip: VideoClip,
    scale: Float,
    offset: Float,
    isSelected: Boolean,
    onSelect: () -> Unit,
    onRemove: () -> Unit,
    onMove: (dx: Float, dy: Float) -> Unit
) {
    val pixelsPerSecond = 100f * scale
    // For example, startTime 4, scale 1.5 and offset -100 give x = 4 * 150 - 100 = 500 pixels.
    val x = clip.startTime * pixelsPerSecond + offset
    val width = clip.duration * pixelsPerSecond

    val scope = rememberCoroutineScope()
    var dragOffset by remember { mutableStateOf(Offset.Zero) }
    // The gesture blocks outlive recompositions, so they call the latest callbacks, which hold the
    // clip's current start time and track.
    val currentOnSelect by rememberUpdatedState(onSelect)
    val currentOnMove by rememberUpdatedState(onMove)

    // 动画效果
    val scaleAnim = remember { Animatable(1f) }

    // Restarts whenever the selection changes, tweening over 200 ms toward 1.05 when the clip is
    // selected and back to 1 when it is not.
    LaunchedEffect(isSelected) {
        if (!isSelected) {
            scaleAnim.animateTo(1f, animationSpec = tween(200))
        } else {
            scaleAnim.animateTo(1.05f, animationSpec = tween(200))
        }
    }

    // The 8 dp vertical offset plus the 64 dp height leaves 8 dp below the clip, which centres it
    // in the 80 dp row.
    Box(
        modifier = Modifier
            .offset(
                x = with(LocalDensity.current) { (x + dragOffset.x).toDp() },
                y = 8.dp
            )
            .width(with(LocalDensity.current) { width.toDp() })
            .height(64.dp)  // 轨道高度的80%
            .clip(RoundedCornerShape(4.dp))
            .background(Color(clip.color.toULong()).copy(alpha = if (isSelected) 0.9f else 0.7f))
            .pointerInput(Unit) {
                // Tap and drag use separate pointerInput blocks, so a tap selects the clip without
                // starting a move.
                detectTapGestures(
                    onTap = { currentOnSelect() }
                )
            }
            .pointerInput(Unit) {
                // The clip is selected as soon as a drag starts. Each drag event is consumed so
                // the transform detector in the surrounding area does not also pan the timeline.
                detectDragGestures(
                    onDragStart = { currentOnSelect() },
                    onDragEnd = {
                        scope.launch {
                            // A drag that ends where it started never calls onMove, so the clip
                            // keeps its start time and track.
                            if (dragOffset.x != 0f || dragOffset.y != 0f) {
                                currentOnMove(dragOffset.x, dragOffset.y)
                            }
                            // The offset is reset after onMove, so the visual shift is dropped
                            // once the state holds the new position.
                            dragOffset = Offset.Zero
                        }
                    },
                    onDrag = { change, dragAmount ->
                        change.consume()
                        dragOffset += dragAmount
                    }
                )
            }
            .padding(4.dp),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.Start
        ) {
            // 片段名称
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                Text(
                    text = clip.name,
                    color = Color.White,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold,
                    maxLines = 1
                )

                // The remove button appears only on the selected clip.
                if (isSelected) {
                    IconButton(
                        onClick = onRemove,
                        modifier = Modifier.size(20.dp)
                    ) {
                        Text("×", color = Color.White, fontSize = 16.sp)
                    }
                }
            }

            // 时长
            Text(
                text = "${"%.1f".format(clip.duration)}s",
                color = Color.White.copy(alpha = 0.7f),
                fontSize = 10.sp
            )
        }
    }
}

/**
 * Draws a red vertical line at the current time with a triangle at the top. It only draws: the tap
 * that seeks is taken by the area beneath it in TimelineContent.
 */
@Composable
fun Playhead(
    position: Float,
    scale: Float,
    offset: Float
) {
    val pixelsPerSecond = 100f * scale
    val x = position * pixelsPerSecond + offset

    Canvas(
        modifier = Modifier
            .fillMaxSize()
    ) {
        // 绘制播放头线
        drawLine(
            color = Color.Red,
            start = Offset(x, 0f),
            end = Offset(x, size.height),
            strokeWidth = 3f
        )

        // 绘制三角形
        val path = Path().apply {
            // The triangle's apex is on the line at the top edge, and its base is 15 pixels wide,
            // 15 pixels lower.
            moveTo(x, 0f)
            lineTo(x - 7.5f, 15f)
            lineTo(x + 7.5f, 15f)
            close()
        }
        drawPath(path, Color.Red)
    }
}

/**
 * Shows the current time, the total duration and a clip count in one bar, with the three texts
 * spread across the width.
 */
@Composable
fun TimelineFooter(
    currentTime: Float,
    totalDuration: Float,
    scale: Float
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color(0xFF2C2C2C))
            .padding(8.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Formats minutes, seconds and hundredths; for example, 65.5 seconds gives 01:05.50.
        Text(
            text = "时间: ${"%02d:%02d.%02d".format(
                (currentTime / 60).toInt(),
                (currentTime % 60).toInt(),
                ((currentTime % 1) * 100).toInt()
            )}",
            color = Color.White,
            fontSize = 12.sp
        )

        Text(
            text = "总时长: ${"%.1f".format(totalDuration)}s",
            color = Color.White,
            fontSize = 12.sp
        )

        Text(
            text = "片段数: ${0}",
            color = Color.White,
            fontSize = 12.sp
        )
    }
}

// 时间轴（用于演示）
@Composable
fun VideoEditorTimelineDemo() {
    // The demo owns its state and hands it to VideoEditorTimeline, so the seeded data and user
    // edits share one instance.
    val state = rememberTimelineState()

    // 初始化示例数据
    LaunchedEffect(Unit) {
        // 添加示例轨道
        state.addTrack("视频轨道")
        // Tracks are added before any clips because clips are added by track index: 0 is the video
        // track and 1 is the audio track.
        state.addTrack("音频轨道")
        state.addTrack("字幕轨道")

        // 添加示例片段
        state.addClipToTrack(0, VideoClip(
            name = "视频片段 1",
            startTime = 0f,
            duration = 10f,
            trackIndex = 0,
            color = Color(0xFF2196F3)
        ))

        // The second video clip starts at 12 seconds, which leaves a 2-second gap after the first
        // clip ends at 10 seconds.
        state.addClipToTrack(0, VideoClip(
            name = "视频片段 2",
            startTime = 12f,
            duration = 8f,
            trackIndex = 0,
            color = Color(0xFF4CAF50)
        ))

        state.addClipToTrack(1, VideoClip(
            name = "音频片段",
            startTime = 5f,
            duration = 15f,
            trackIndex = 1,
            color = Color(0xFFFF9800)
        ))
    }

    VideoEditorTimeline(
        modifier = Modifier.fillMaxSize(),
        state = state
    )
}
