/*
 * Loads the category named by data.category and opens TempPreviewActivity at the item whose id
 * equals data.template. The loading flag is cleared before the main-thread launch, so when the
 * view model or bean is null loading ends and no screen opens.
 */
package com.obvinix.ven.common.composeDialog.discord

import android.content.Context
import androidx.compose.runtime.MutableState
import com.obvinix.ven.model.config.NewFunDialogConfigModel
import com.obvinix.ven.ui.main.viewmodel.NewMaterialViewModel
import com.obvinix.ven.ui.tempPreview.TempPreviewActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.MaterialRepository

suspend fun digitalHumanPreviewLoader(
    loading: MutableState<Boolean>, data: NewFunDialogConfigModel, viewModel: NewMaterialViewModel?,
    context: Context
) {
    loading.value = true
    // Fixed id passed to findTreeDetail; the found node's translation, possibly null, becomes the
    // name for loadCategoryDetail.
    val mainCategoryId = "68d10be355fbb91ab536872d"
    val digMaterialDetails =
        MaterialRepository.findTreeDetail(mainCategoryId, data.category ?: "")
    val name = digMaterialDetails?.translation
    var index = 0
    val bean = viewModel?.loadCategoryDetail(data.category ?: "", name)
    bean?.list?.let { list ->
        index = list.indexOfFirst { item -> item?.id == data.template }
        if (index < 0) {
            index = 0
        } else {
            // 确保不越界
            index = index.coerceAtMost(list.size - 1)
        }
    }
    loading.value = false
    withContext(Dispatchers.Main) {
        if (bean != null) {
            TempPreviewActivity.start(
                context,
                bean, index, "", "home", "Digital_Human"
            )
        }
    }
}
