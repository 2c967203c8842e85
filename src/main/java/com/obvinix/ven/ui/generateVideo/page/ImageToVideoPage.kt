/*
 * The image-to-video sub-page of GenerateVideoPage: model switch, the image input (one or two
 * frames by model), the prompt with AI optimisation, and the sound, style, VEO3 mode, duration,
 * resolution and aspect-ratio rows of ImageToVideoPageLambdas, each shown for the models that
 * have it; the submit button sits below the list, and a tapped image opens its large preview.
 */
package com.obvinix.ven.ui.generateVideo.page

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import unnamed.GenerateVideoLocals
import unnamed.ImageBigPreView
import unnamed.ImageToVideoPageLambdas
import unnamed.SubBtnView
import unnamed.VenAiBetterView

@Composable
fun ImageToVideoPage() {
    val state = GenerateVideoLocals.current
    LaunchedEffect(Unit) { state.imageMode.value = true }
    // Counts the prompt optimisations of this visit; the submit reports and resets it.
    val usageCount = remember { mutableIntStateOf(0) }
    Box(modifier = Modifier.fillMaxSize()) {
        Column(modifier = Modifier.fillMaxSize()) {
            LazyColumn(modifier = Modifier.fillMaxWidth().weight(1f)) {
                item(content = ImageToVideoPageLambdas.dividerItemLambda)
                listOf(
                    ImageToVideoPageLambdas.styleLabelLambda,
                ).forEach { row ->
                    item { AnimatedContent(state.modelType.value, content = row) }
                }
                item { VenAiBetterView(true, usageCount) }
                listOf(
                    ImageToVideoPageLambdas.soundRowLambda,
                    ImageToVideoPageLambdas.styleLabelContent,
                    ImageToVideoPageLambdas.modelLabelLambda,
                ).forEach { row ->
                    item { AnimatedContent(state.modelType.value, content = row) }
                }
                item(content = ImageToVideoPageLambdas.durationItemLambda)
                listOf(
                    ImageToVideoPageLambdas.resolutionLabelLambda,
                    ImageToVideoPageLambdas.aspectRatioLambda,
                ).forEach { row ->
                    item { AnimatedContent(state.modelType.value, content = row) }
                }
            }
            SubBtnView(usageCount)
        }
        if (state.showImagePreview.value) {
            ImageBigPreView()
        }
    }
}
