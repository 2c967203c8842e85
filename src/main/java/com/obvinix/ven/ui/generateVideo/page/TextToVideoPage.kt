/*
 * The text-to-video sub-page of GenerateVideoPage: model switch, the prompt with AI optimisation,
 * and the style, VEO3 mode, duration, resolution and aspect-ratio rows of
 * TextToVideoPageComposables, each shown for the models that have it; the submit button sits below
 * the list.
 */
package com.obvinix.ven.ui.generateVideo.page

import androidx.compose.animation.AnimatedContent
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
import unnamed.TextToVideoBtnView
import unnamed.TextToVideoPageComposables
import unnamed.VenAiBetterView

@Composable
fun TextToVideoPage() {
    val state = GenerateVideoLocals.current
    LaunchedEffect(Unit) { state.imageMode.value = false }
    val usageCount = remember { mutableIntStateOf(0) }
    Column(modifier = Modifier.fillMaxSize()) {
        LazyColumn(modifier = Modifier.fillMaxWidth().weight(1f)) {
            item(content = TextToVideoPageComposables.emptyItemLambda)
            item { PromptBox() }
            item { VenAiBetterView(false, usageCount) }
            listOf(
                TextToVideoPageComposables.pixverLambda,
                TextToVideoPageComposables.veo3Lambda,
            ).forEach { row ->
                item { AnimatedContent(state.modelType.value, content = row) }
            }
            item(content = TextToVideoPageComposables.durationItemLambda)
            item { AnimatedContent(state.modelType.value, content = TextToVideoPageComposables.sora2Lambda) }
            item { AnimatedContent(state.modelType.value, content = TextToVideoPageComposables.aspectRatioLambda) }
        }
        TextToVideoBtnView(usageCount)
    }
}
