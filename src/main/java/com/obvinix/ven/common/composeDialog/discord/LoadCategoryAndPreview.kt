/*
 * Fetches a category's tree detail under a fixed tree id, loads the category through the view
 * model with that detail's translation, then opens the template preview at the configured
 * template's position. A null category becomes an empty string for both lookups.
 */
package com.obvinix.ven.common.composeDialog.discord

import android.content.Context
import androidx.compose.runtime.MutableState
import com.obvinix.ven.model.config.NewFunDialogConfigModel
import com.obvinix.ven.ui.main.viewmodel.NewMaterialViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.MaterialRepository

suspend fun LoadCategoryAndPreview(isLoading: MutableState<Boolean>, model: NewFunDialogConfigModel, viewModel: NewMaterialViewModel?, context: Context) {
    isLoading.value = true
    val item = MaterialRepository.getTreeDetail("68d10be355fbb91ab53686a3", model.category ?: "")
    val translationJson = item?.translation
    val categoryDetail = viewModel?.loadCategoryDetail(model.category ?: "", translationJson)
    // Position of the configured template in the list, or 0 when it is not found
    val currentIndex = categoryDetail?.list?.indexOfFirst { it?.id == model.template }?.takeIf { it >= 0 }
        ?.coerceAtMost((categoryDetail?.list?.size ?: 0) - 1) ?: 0
    // The loading flag is cleared before switching threads, so it drops even when the category
    // detail is null and no preview opens.
    isLoading.value = false
    withContext(Dispatchers.Main) {
        OpenPreviewActivity(categoryDetail, context, currentIndex)
    }
}
