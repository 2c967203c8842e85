/*
 * Renders a banner slot inside animated content: a null or empty target list shows a retry view,
 * and any other list goes to configBannerView along with bannerState. The retry reloads banner
 * data in a coroutine on the IO dispatcher. It raises loadingState, resolves a category tree,
 * fetches the detail of that tree's first child, writes the resulting list into the state returned
 * by aiType.resultState(), and then lowers loadingState.
 */
package com.obvinix.ven.ui.main.ui.home.view

import android.content.Context
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.obvinix.ven.model.newMaterial.CategoryDetail
import com.obvinix.ven.ui.main.viewmodel.NewMaterialViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import androidx.compose.ui.graphics.Color
import unnamed.AiTaskTypes
import unnamed.AnimatedContentContent
import unnamed.CommonNetErrorRetryView
import unnamed.MaterialRepository

class BannerSlotContent(
    private val scope: CoroutineScope,
    private val model: NewMaterialViewModel?,
    private val context: Context,
    private val aiType: AiTaskTypes,
    private val bannerState: MutableState<Color>,
    private val loadingState: MutableState<Boolean>,
) : AnimatedContentContent {
    @Composable
    fun invoke(animatedContentScope: AnimatedContentScope, targetState: List<CategoryDetail?>?) {
        // Null and empty are handled alike, so an empty detail list also leads to the retry view.
        if (targetState == null || targetState.isEmpty()) {
            CommonNetErrorRetryView(onRetryClick = { launchLoad(scope, loadingState, model, context, aiType) })
        } else {
            ConfigBannerView(targetState.filterNotNull(), bannerState)
        }
    }

    private fun launchLoad(
        scope: CoroutineScope,
        loadingState: MutableState<Boolean>,
        model: NewMaterialViewModel?,
        context: Context,
        aiType: AiTaskTypes,
    ) {
        scope.launch(Dispatchers.IO) {
            loadingState.value = true
            val bannerCategoryId = "68d10be355fbb91ab5368727"
            // The helper lookup is tried first, and the view model's tree list is loaded only when
            // that lookup returns null and a model exists.
            var tree = MaterialRepository.findTreeDetail(bannerCategoryId)
            if (tree == null && model != null) {
                val treeRes = model!!.loadTreeList(context)
                tree = treeRes?.list?.firstOrNull { it?.id == bannerCategoryId }
            }
            val targetState = aiType.resultState()
            // Without a model, the result state is cleared to null and loading ends before any
            // detail request is made.
            if (model == null) {
                targetState.value = null
                loadingState.value = false
                return@launch
            }
            // Only the first child is used, and a missing tree or child yields an empty id that is
            // still passed to loadCategoryDetail.
            val catId = tree?.children?.firstOrNull()?.id ?: ""
            val categoryTranslation = tree?.children?.firstOrNull()?.translation
            val detailRes = model.loadCategoryDetail(catId, categoryTranslation)
            // A null response leaves the result state null.
            targetState.value = detailRes?.list
            loadingState.value = false
        }
    }
}
