/*
 * Follows the same flow as the category loader but uses a different fixed tree id. It marks
 * loading, reads the tree detail's translation, loads the category detail and opens the preview.
 */
package com.obvinix.ven.common.composeDialog.discord

import android.content.Context
import androidx.compose.runtime.MutableState
import com.obvinix.ven.model.config.NewFunDialogConfigModel
import com.obvinix.ven.ui.main.viewmodel.NewMaterialViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.MaterialRepository

suspend fun LoadPreviewAndOpen(isLoading: MutableState<Boolean>, model: NewFunDialogConfigModel, viewModel: NewMaterialViewModel?, context: Context) {
    isLoading.value = true
    val item = MaterialRepository.getTreeDetail("68ee0d19e0b4f1dc54279c73", model.category ?: "")
    val translationJson = item?.translation
    // A null view model gives a null category detail, so currentIndex falls back to 0 and no
    // preview opens.
    val categoryDetail = viewModel?.loadCategoryDetail(model.category ?: "", translationJson)
    // Position of the configured template in the list, or 0 when it is not found
    val currentIndex = categoryDetail?.list?.indexOfFirst { it?.id == model.template }?.takeIf { it >= 0 }
        ?.coerceAtMost((categoryDetail?.list?.size ?: 0) - 1) ?: 0
    isLoading.value = false
    // The launch goes through Dispatchers.Main because this suspend function may be called from a
    // background dispatcher.
    withContext(Dispatchers.Main) {
        OpenPreviewActivity(categoryDetail, context, currentIndex)
    }
}
