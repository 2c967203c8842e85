/*
 * Renders one page of a category pager. The upper area shows media chosen by the matching config's
 * type, with a gradient fade on top, and a fixed bottom panel shows a title and a description.
 * Three parallel lists are read with the page index modulo details.size, so a pager with more
 * pages than items cycles through them.
 */
package com.obvinix.ven.common.composeDialog.discord

import androidx.compose.foundation.background
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.obvinix.ven.config.TemplateMediaType
import com.obvinix.ven.model.config.NewFunDialogConfigModel
import com.obvinix.ven.model.nanobanana.NanoLangString
import com.obvinix.ven.model.newMaterial.CategoryDetail

import unnamed.ContrastAsyncView
import unnamed.ImageView
import unnamed.ThemeColors

/**
 * Entry i of details, configs and langStrings describes the same item, so configs and langStrings
 * need at least details.size entries or the indexing below throws.
 */
class CategoryPageContent(
    private val details: List<CategoryDetail>,
    private val configs: List<NewFunDialogConfigModel?>,
    private val langStrings: List<NanoLangString>,
) {
    @Composable
    fun PagerScope.Content(index: Int) {
        // Example: with 3 details, page 7 maps to item 1 (7 % 3). An empty details list makes the
        // modulo divide by zero and throw. A negative index gives a negative remainder, so
        // getOrNull returns null and the page renders nothing.
        val item = details.getOrNull(index % details.size) ?: return
        val config = configs[index % details.size]
        Column(
            modifier = Modifier.fillMaxSize().background(ThemeColors.pageBackground()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // weight(1f) gives the media area all the height left over after the fixed 103dp text
            // panel below.
            Box(
                modifier = Modifier.fillMaxWidth().weight(1f),
                contentAlignment = Alignment.TopStart,
            ) {
                // A null config, or a type matching neither branch, leaves the media area empty;
                // only the gradient is drawn.
                when (config?.type) {
                    TemplateMediaType.CONTRAST.value -> {
                        // The before/after comparison is shown only when both URLs are present and not blank.
                        val beforeData = item.independentProperties?.thumbnailFileId?.data?.cdnUrl
                        if (beforeData != null) {
                            val afterData = item.publicProperties?.originalFileId?.data?.cdnUrl
                            if (afterData != null) {
                                if (!beforeData.isBlank() && !afterData.isBlank()) {
                                    ContrastAsyncView(beforeData, afterData)
                                }
                            }
                        }
                    }

                    TemplateMediaType.VIDEO.value, TemplateMediaType.PHOTO.value -> {
                        // A missing thumbnail URL becomes an empty string, and ImageView is still
                        // called with it.
                        val data = item.independentProperties?.thumbnailFileId?.data?.cdnUrl ?: ""
                        ImageView(data)
                    }
                }

                // Drawn after the media, so the Box stacks it on top. It fades into
                // panelBackground, the same color as the text panel, so the image blends into the
                // panel.
                Canvas(
                    modifier = Modifier.fillMaxWidth().height(80.dp).align(Alignment.BottomCenter),
                ) {
                    drawRect(
                        brush = Brush.verticalGradient(
                            colors = listOf(ThemeColors.gradientStart(), ThemeColors.panelBackground()),
                            startY = 0f,
                            endY = size.height
                        )
                    )
                }
            }

            // The panel has a fixed height, so long titles or descriptions are not given extra
            // room.
            Column(
                modifier = Modifier.fillMaxWidth().height(103.dp)
                    .background(ThemeColors.panelBackground()).padding(
                        start = 32.dp,
                        top = 16.dp,
                        end = 32.dp,
                        bottom = 0.dp
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // This reads the same element as item. A missing translation chain shows an empty
                // title.
                val titleText =
                    details[index % details.size].independentProperties?.materialLang?.data?.lang?.getTransByLanguage()
                        ?: ""
                Text(
                    text = titleText,
                    color = ThemeColors.textColor(),
                    fontSize = 22.sp,
                    fontWeight = FontWeight.Bold,
                )
                Spacer(modifier = Modifier.height(4.dp))

                // Only the first textList entry is used. A missing or empty textList gives an
                // empty description.
                val desc =
                    langStrings[index % details.size].textList?.getOrNull(0)?.lang?.getTransByLanguage()
                        ?: ""
                Text(
                    text = desc,
                    color = ThemeColors.textColor(),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Normal,
                )
            }
        }
    }
}
