/*
 * Draws one row of a task list: a fixed-size thumbnail on the left and a status panel on the right
 * whose content is chosen by task.status. Remembered local state (isClick, isRetry,
 * downloadProgress) gates taps and drives spinners while coroutines on the IO dispatcher open,
 * save or retry the task through TaskActionHelper. The caller-owned isShowProgress is read here
 * and also handed to those helpers. The sub-function and category are worked out once from task
 * fields when the row first composes. When the shared config's isProcessing flag is on, every
 * panel swaps its action icon for a checkbox that reports toggles through onSelectedChange.
 */
package unnamed

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obvinix.ven.common.composeUtils.antiShakeClick
import com.obvinix.ven.common.composeUtils.layoutInPlace
import com.obvinix.ven.common.composeUtils.preventShakeClick
import com.obvinix.ven.model.TaskModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * isSelected only chooses the checkbox icon; the row never changes it itself and only asks for the
 * flipped value through onSelectedChange(!isSelected). isShowProgress comes from the caller, so
 * its value outlives this row's own remembered state.
 */
@Composable
fun TaskItemView(
    modifier: Modifier = Modifier,
    task: TaskModel,
    isSelected: Boolean,
    isShowProgress: MutableState<Boolean>,
    onSelectedChange: ((Boolean) -> Unit),
    retryCallback: () -> Unit,
) {
    // The context captured during composition is used later inside background coroutines, for
    // event logging, time formatting and every TaskActionHelper call.
    val context = LocalContext.current
    // The dark-theme flag is not used for drawing here; it is only forwarded to retryTask.
    val isDarkTheme = VenAppTheme.LocalDarkOverride.current

    // This scope is cancelled when the row leaves composition, so open, save and retry work
    // launched from it is tied to the row's lifetime.
    val coroutine = rememberCoroutineScope()
    // Two flags from this config steer the whole row: isProcessing swaps action icons for a
    // checkbox and hides progress bars, and retryState gates the retry icon.
    val aiTaskTypes = LocalModelConfig.current

    // Single-flight gate: each action sets it false before calling a helper and true after it
    // returns. The row click, the download icon and the retry icon all check it, so only one of
    // them runs at a time in this row.
    val isClick = remember { mutableStateOf(true) }
    // Handed as a MutableState to saveResult and retryTask, which may flip it; while it is true,
    // the download or retry icon is replaced by a spinner.
    val isRetry = remember { mutableStateOf(false) }
    // Written only by prepareAndOpenResult, which receives this state, and read by the download
    // bar in the SUCCESS panel.
    val downloadProgress = remember { mutableFloatStateOf(0f) }
    // Recomputed on every recomposition from isSelected, so the checkbox follows the caller's
    // selection without any local copy.
    val checkProgressId = if (isSelected) DrawableRes.svg_icon_checkbox_selected_small else DrawableRes.svg_icon_checkbox_not_selected_small


    // remember has no key, so this is computed from the first task this row composes with and is
    // not recomputed if a different task is later passed to the same slot.
    val taskStatus = remember {
        mutableStateOf(subFunctionForOp(task.taskName, task.templateId, task.mediaType))
    }
    // Derived once from the initial sub-function, with the same lack of keying as taskStatus.
    val toolType = remember { mutableStateOf(toCategory(taskStatus.value)) }


    // The returned state shows the dialog while its value is true; only the NSFW_ERROR branch of
    // the row click sets it.
    val nsfwDialog = rememberConfirmDialog(
        message = stringResource(StringResources.avatars_irregularity),
        secondButtonText = stringResource(
            StringResources.ok_text
        )
    )

    // IntrinsicSize.Min makes the row exactly as tall as its tallest child, so the status panel's
    // fillMaxHeight stretches to the 80dp thumbnail instead of to unbounded height.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(IntrinsicSize.Min)
            .preventShakeClick(
                enabled = isClick.value,
                onClick = {
                    isClick.value = false
                    EventTracker.logEvent(
                        context, "Tasks_Click",
                        EventTracker.getEnhanceTypeName(toOperationType(taskStatus.value))
                    )

                    if (task.status == TaskStatus.SUCCESS.code && !aiTaskTypes.isProcessing.value && !isShowProgress.value) {
                        // A task is opened only when it succeeded, the row is not in processing
                        // mode and no download bar is showing, so a tap during a running download
                        // does not start a second one.
                        coroutine.launch(Dispatchers.IO) {
                            TaskActionHelper.prepareAndOpenResult(
                                context = context,
                                taskModel = task,
                                function = taskStatus.value,
                                progressState = downloadProgress,
                                loadingState = isShowProgress,
                            )

                            "任务下载成功：jobId = ${task.jobId}"
                            // Reached only after prepareAndOpenResult returns; if that call
                            // throws, isClick stays false and the row ignores further taps.
                            isClick.value = true
                        }
                    } else if (task.status == TaskStatus.NSFW_ERROR.code) {
                        // Only NSFW_ERROR opens the dialog; NON_COMPLIANT shares its label below
                        // but a tap on it just re-enables the row.
                        nsfwDialog.value = true
                        isClick.value = true
                    } else {
                        // Processing, queued, failed and cancelled tasks only log the click event
                        // and re-enable the row.
                        isClick.value = true
                    }
                }
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The background is drawn with the same rounded shape as the clip, so the translucent fill
        // and the thumbnail corners match.
        Box(
            modifier = Modifier
                .size(80.dp)
                .background(
                    ThemeColors.colorFromHex("#29FFFFFF"),
                    shape = RoundedCornerShape(8.dp)
                )
                .clip(RoundedCornerShape(8.dp)),
            contentAlignment = Alignment.TopStart
        ) {
            // Nanobanana shows the result file itself, other non-video sub-functions use the
            // task's thumbnailUrl, and the four video sub-functions build a snapshot URL from
            // resUrl.
            val url = when (taskStatus.value) {
                // Video results use a frame snapshot from the storage service as the thumbnail
                SubFunction.Image2Video,
                SubFunction.TemplateDigitalHuman,
                SubFunction.CustomDigitalHuman,
                SubFunction.Text2Video, -> task.resUrl + "?x-oss-process=video/snapshot,t_2000,f_jpg,w_240,h_0,m_fast"

                SubFunction.Nanobanana -> task.resUrl
                else -> task.thumbnailUrl
            }
            // Receives whichever of the three URLs the when above picked.
            TaskThumbnailView(url)

            // The play overlay is centred, and the layoutInPlace argument is true only when
            // mediaType is 1 and the sub-function is not Text2Video.
            Image(
                painter = painterResource(DrawableRes.svg_icon_play),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.Center)
                    .layoutInPlace((task.mediaType == 1 && taskStatus.value != SubFunction.Text2Video)),
            )
        }

        // Keyed on task.status, so a status change animates between panels. The body branches on
        // targetStatus rather than task.status so the outgoing panel keeps its old content during
        // the transition.
        AnimatedContent(
            targetState = task.status,
            modifier = Modifier
                .fillMaxHeight()
                .weight(1f)
                .padding(
                    horizontal = 12.dp,
                    vertical = 8.dp
                ),
            label = ""
        ) { targetStatus ->
            Box(
                contentAlignment = Alignment.TopStart
            ) {
                // The title comes from the sub-function, so it stays the same through every status
                // change.
                Text(
                    text = stringResource(getTitleRes((taskStatus.value))),
                    modifier = Modifier.align(Alignment.TopStart),
                    color = ThemeColors.titleColor(),
                    fontSize = 12.sp,
                    style = VenAppTheme.defaultTextStyle.copy(fontWeight = FontWeight.W500)
                )

                // Top-right creation time; it is blank when the formatter returns null.
                Text(
                    text = TimeFormatUtils.formatTime(context, task.createTime) ?: "",
                    modifier = Modifier.align(Alignment.TopEnd),
                    color = ThemeColors.subtitleColor(),
                    fontSize = 10.sp,
                    style = VenAppTheme.defaultTextStyle.copy(fontWeight = FontWeight.W400)
                )

                // Each branch fills the space below the title and time. A status code not listed
                // here shows only those two lines.
                when (targetStatus) {
                    TaskStatus.SUCCESS.code -> {
                        // The download bar replaces the size and duration line only while a
                        // download is showing and the row is not in processing mode.
                        AnimatedContent(
                            targetState = isShowProgress.value && (!aiTaskTypes.isProcessing.value),
                            modifier = Modifier.align(Alignment.CenterStart)
                        ) {
                            if (it) {
                                LinearProgressIndicator(
                                    progress = downloadProgress.floatValue,
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .height(3.dp)
                                        .clip(RoundedCornerShape(8.dp)),
                                    color = ThemeColors.progressColor(),
                                    backgroundColor = ThemeColors.trackColor(),
                                    strokeCap = StrokeCap.Round
                                )
                            } else {
                                // takeIf turns the formatter's "0 B" into an empty string, so a
                                // zero-size file shows no size at all.
                                val fileSizeText = GsonProvider.formatSize(task.fileSize).takeIf { it != "0 B" } ?: ""
                                // A duration of exactly 0f counts as absent, and a null from the
                                // formatter becomes empty too.
                                val durationText = if (task.videoDuration != 0f) TimeUtils.formatFloatSeconds(task.videoDuration) ?: "" else ""
                                // Empty parts are filtered out before joining, so the " | "
                                // separator only appears when both size and duration are present;
                                // with one of them the line is just that value.
                                if (fileSizeText.isNotEmpty() || durationText.isNotEmpty()) {
                                    val displayText = listOf(fileSizeText, durationText)
                                        .filter { it.isNotEmpty() }
                                        .joinToString(" | ")

                                    Text(
                                        text = displayText,
                                        color = ThemeColors.subtitleColor(),
                                        fontSize = 10.sp,
                                        style = VenAppTheme.defaultTextStyle.copy(fontWeight = FontWeight.W400)
                                    )
                                }
                            }
                        }

                        // Resolution is shown only when both sides are positive; a 1920 by 1080
                        // result reads "1920*1080".
                        if (task.width > 0 && task.height > 0) {
                            Text(
                                text = "${task.width}*${task.height}",
                                modifier = Modifier.align(Alignment.BottomStart),
                                color = ThemeColors.subtitleColor(),
                                fontSize = 10.sp,
                                style = VenAppTheme.defaultTextStyle.copy(fontWeight = FontWeight.W400)
                            )
                        }

                        // In processing mode the trailing slot is the selection checkbox;
                        // otherwise it is the download action.
                        AnimatedContent(targetState = aiTaskTypes.isProcessing.value, modifier = Modifier.align(Alignment.BottomEnd)) {
                            if (it) {
                                Image(
                                    painter = painterResource(checkProgressId),
                                    contentDescription = null,
                                    modifier = Modifier.antiShakeClick { onSelectedChange(!isSelected) })
                            } else {
                                // The spinner shows while a save or retry flagged isRetry; it
                                // replaces the download icon so it can't be tapped again.
                                if (isRetry.value) {
                                    CircularProgressIndicator(
                                        modifier = Modifier.size(24.dp),
                                        color = ThemeColors.subtitleColor(),
                                        trackColor = ThemeColors.trackColor(),
                                        strokeCap = StrokeCap.Round
                                    )
                                } else {
                                    // The download icon is enabled only while isClick is true, so
                                    // it stays off while the row click or another action of this
                                    // row is running.
                                    Image(
                                        painter = painterResource(DrawableRes.svg_icon_download),
                                        contentDescription = null,
                                        modifier = Modifier.clickable(enabled = isClick.value, onClick = {
                                            if (!isClick.value) return@clickable
                                            // isClick is cleared before the IO coroutine starts
                                            // and restored after saveResult returns.
                                            isClick.value = false
                                            coroutine.launch(Dispatchers.IO) {
                                                TaskActionHelper.saveResult(
                                                    context = context,
                                                    taskModel = task,
                                                    function = taskStatus.value,
                                                    isShowLoading = isRetry,
                                                    isResult = isShowProgress,
                                                )
                                                // If saveResult throws, this line is skipped and the
                                                // download icon stays disabled.
                                                isClick.value = true
                                            }
                                        })
                                    )
                                }
                            }
                        }
                    }

                    // Queued and processing tasks share one panel, and both read task.progress.
                    TaskStatus.PROCESSING.code, TaskStatus.QUEUING.code -> {
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .align(Alignment.BottomStart),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top
                        ) {
                            Text(
                                stringResource(StringResources.processing),
                                color = ThemeColors.subtitleColor(),
                                fontSize = 10.sp,
                                style = VenAppTheme.defaultTextStyle.copy(fontWeight = FontWeight.W400)
                            )

                            // The remaining-time estimate is shown only for video enhance
                            // sub-functions and is computed from task.progress and createTime.
                            if (isVideoEnhance(taskStatus.value)) {
                                Spacer(Modifier.width(8.dp))
                                Text(
                                    text = TimeUtils.estimateRemainingTime(context, task.progress, task.createTime),
                                    color = ThemeColors.subtitleColor(),
                                    fontSize = 10.sp,
                                    style = VenAppTheme.defaultTextStyle.copy(fontWeight = FontWeight.W400)
                                )
                            }
                        }

                        // In processing mode the checkbox is the only trailing control; otherwise
                        // this slot stays empty while the task runs.
                        if (aiTaskTypes.isProcessing.value) {
                            Image(
                                painter = painterResource(checkProgressId),
                                contentDescription = null,
                                modifier = Modifier.align(Alignment.BottomEnd).antiShakeClick { onSelectedChange(!isSelected) })
                        }

                        // The bar is hidden when progress exceeds 1, as well as in processing
                        // mode. For example, 0.4 draws a bar 40% full, while 1.2 draws nothing.
                        if (task.progress <= 1F && !aiTaskTypes.isProcessing.value) {
                            LinearProgressIndicator(
                                progress = task.progress,
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(3.dp)
                                    .clip(RoundedCornerShape(8.dp))
                                    .align(Alignment.CenterStart),
                                color = ThemeColors.progressColor(),
                                backgroundColor = ThemeColors.trackColor(),
                                strokeCap = StrokeCap.Round
                            )
                        }
                    }

                    // Both rejection codes show the same bottom label; only the row click tells
                    // them apart.
                    TaskStatus.NSFW_ERROR.code, TaskStatus.NON_COMPLIANT.code -> {
                        Text(
                            text = stringResource(StringResources.input_not_allowed_key),
                            modifier = Modifier.align(Alignment.BottomStart),
                            color = ThemeColors.subtitleColor(),
                            fontSize = 10.sp,
                            style = VenAppTheme.defaultTextStyle.copy(fontWeight = FontWeight.W400)
                        )
                    }

                    // Failed tasks repeat the size and duration line from SUCCESS, but without the
                    // download-bar swap, since nothing is downloading.
                    TaskStatus.FAILURE.code -> {
                        val fileSizeText = GsonProvider.formatSize(task.fileSize).takeIf { it != "0 B" } ?: ""
                        val durationText = if (task.videoDuration != 0f) TimeUtils.formatFloatSeconds(task.videoDuration) ?: "" else ""
                        if (fileSizeText.isNotEmpty() || durationText.isNotEmpty()) {
                            val displayText = listOf(fileSizeText, durationText)
                                .filter { it.isNotEmpty() }
                                .joinToString(" | ")

                            Text(
                                text = displayText,
                                modifier = Modifier.align(Alignment.CenterStart),
                                color = ThemeColors.subtitleColor(),
                                fontSize = 10.sp,
                                style = VenAppTheme.defaultTextStyle.copy(fontWeight = FontWeight.W400)
                            )
                        }

                        if (task.width > 0 && task.height > 0) {
                            Text(
                                text = "${task.width}*${task.height}",
                                modifier = Modifier.align(Alignment.BottomStart),
                                color = ThemeColors.subtitleColor(),
                                fontSize = 10.sp,
                                style = VenAppTheme.defaultTextStyle.copy(fontWeight = FontWeight.W400)
                            )
                        }

                        if (aiTaskTypes.isProcessing.value) {
                            Image(
                                painter = painterResource(checkProgressId),
                                contentDescription = null,
                                modifier = Modifier.align(Alignment.BottomEnd).antiShakeClick { onSelectedChange(!isSelected) })
                        } else {
                            // AiRemoval tasks, and Enhancer tasks whose mediaType is 2, offer no
                            // retry and only show the save-failed label.
                            if (toolType.value == FunctionCategory.AiRemoval || (toolType.value == FunctionCategory.Enhancer && task.mediaType == 2)) {
                                Text(
                                    text = stringResource(StringResources.save_failed),
                                    modifier = Modifier.align(Alignment.BottomEnd),
                                    color = ThemeColors.errorColor(),
                                    fontSize = 10.sp,
                                    style = VenAppTheme.defaultTextStyle.copy(fontWeight = FontWeight.W400)
                                )
                            } else {
                                // The retry slot has a fixed 24dp size, so switching between the
                                // spinner and the icon does not shift the layout.
                                AnimatedContent(targetState = isRetry.value, modifier = Modifier
                                    .size(24.dp)
                                    .align(Alignment.BottomEnd)) {
                                    if (it) {
                                        CircularProgressIndicator(
                                            color = ThemeColors.subtitleColor(),
                                            trackColor = ThemeColors.trackColor(),
                                            strokeCap = StrokeCap.Round
                                        )
                                    } else {
                                        // Retry is enabled only when this row is idle and the
                                        // shared retryState is true. Because retryState comes from
                                        // the shared config and is also passed to retryTask, every
                                        // row reading that config sees the same gate.
                                        Image(
                                            painter = painterResource(DrawableRes.svg_icon_retry),
                                            contentDescription = null,
                                            modifier = Modifier.clickable(
                                                enabled = isClick.value && aiTaskTypes.retryState.value,
                                                onClick = {
                                                    if (!isClick.value) return@clickable
                                                    isClick.value = false
                                                    coroutine.launch(Dispatchers.IO) {
                                                        // retryCallback is wrapped in a lambda and passed to
                                                        // retryTask, which decides whether and when it runs.
                                                        TaskActionHelper.retryTask(
                                                            context,
                                                            isDarkTheme,
                                                            task,
                                                            taskStatus.value,
                                                            toolType.value,
                                                            isRetry,
                                                            aiTaskTypes.retryState
                                                        ) { retryCallback() }
                                                        // Restored only after retryTask returns; if it
                                                        // throws, the retry icon stays disabled.
                                                        isClick.value = true
                                                    }
                                                })
                                        )
                                    }
                                }
                            }
                        }
                    }

                    TaskStatus.CANCEL.code -> {
                        // Cancelled tasks show no status details
                    }
                }
            }
        }
    }
}
