/*
 * Clears the media picker error, resets the task and model selections to index 0, then animates
 * the pager to page 1.
 */
package com.obvinix.ven.common.composeDialog.discord

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState
import unnamed.AiTaskTypes

suspend fun ResetPagerToFirstPage(mediaPickerError: MutableState<Boolean>, aiTabData: AiTaskTypes.AiTabData, pagerState: PagerState) {
    mediaPickerError.value = false
    aiTabData.taskIndex.intValue = 0
    aiTabData.modelIndex.intValue = 0
    pagerState.animateScrollToPage(1)
}
