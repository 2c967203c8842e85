/*
 * The image-to-video sub-page of GenerateVideoPage: model switch, the image input (one or two
 * frames by model), the prompt with AI optimisation, and the sound, style, VEO3 mode, duration,
 * resolution and aspect-ratio rows of ImageToVideoPageLambdas, each shown for the models that
 * have it; the submit button sits below the list, and a tapped image opens its large preview.
 */
package com.obvinix.ven.ui.generateVideo.page

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obvinix.ven.R
import com.obvinix.ven.common.composeDialog.imagetovideo.ImageToVideoDialog
import com.obvinix.ven.common.composeUtils.antiShakeClick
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
                item { PromptBox() }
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

/** The prompt of the page on screen, or its hint; a tap opens the prompt sheet (ImageToVideoDialog). */
@Composable
fun PromptBox() {
    val state = GenerateVideoLocals.current
    val sheet = ImageToVideoDialog()
    Box(modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp).fillMaxWidth().height(96.dp)
        .background(Color(0xFF242427), RoundedCornerShape(8.dp)).antiShakeClick { sheet.value = true }) {
        val prompt = state.prompt.value
        Text(text = prompt.ifBlank { stringResource(R.string.input_default) }, modifier = Modifier.padding(12.dp),
            color = if (prompt.isBlank()) Color.White.copy(0.3f) else Color.White, fontSize = 14.sp, maxLines = 3)
    }
}
