/*
 * Renders one template card in a lazy list. The card is a clipped, bordered box showing either a
 * before/after comparison or a masked thumbnail, with a gradient-backed label along the bottom.
 * Taps go through TemplateCardClickAction. details and models are read by the same index, so both
 * must cover every index the list passes in.
 */
package unnamed

import android.content.Context

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.obvinix.ven.common.composeUtils.antiShakeClick
import com.obvinix.ven.config.TemplateMediaType
import com.obvinix.ven.model.config.AiHumanConfigModel
import com.obvinix.ven.model.newMaterial.CategoryDetail
import com.obvinix.ven.model.newMaterial.NewMaterialCategoryBean

class MaterialItemContent(
    private val details: List<CategoryDetail?>,
    private val context: Context,
    private val bean: NewMaterialCategoryBean,
    private val categoryName: String,
    private val models: List<AiHumanConfigModel>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // A null detail is allowed, and every URL and label below then falls back to an empty
        // string.
        val detail = details[index]
        // The key lists every input of the action, so recomposition reuses one click lambda until
        // one of them changes.
        val onTemplateCardClick = remember(context, bean, index, categoryName, detail) {
            TemplateCardClickAction(context, bean, index, categoryName, detail)::onCardClick
        }

        // 96 dp wide by about 131.5 dp tall gives a ratio near 0.73. Clipping comes before the
        // border, so the content is cut to the same rounded corners.
        Box(
            modifier = Modifier
                .width(96.dp)
                .height(131.50685f.dp)
                .clip(RoundedCornerShape(10.dp))
                .border(
                    width = 1.dp,
                    color = ThemeColors.cardBorder(),
                    shape = RoundedCornerShape(10.dp)
                )
                .antiShakeClick(onClick = onTemplateCardClick),
            contentAlignment = Alignment.TopStart
        ) {
            // Only the contrast, photo and video types draw media. Any other type leaves just the
            // label strip.
            when (models[index].type) {
                TemplateMediaType.CONTRAST.value -> {
                    // The thumbnail file goes in as the first view argument and the public
                    // original file as the second.
                    val originalUrl =
                        detail?.independentProperties?.thumbnailFileId?.data?.cdnUrl ?: ""
                    val aiGeneratedUrl =
                        detail?.publicProperties?.originalFileId?.data?.cdnUrl ?: ""
                    ContrastAsyncView(originalUrl, aiGeneratedUrl)
                }

                TemplateMediaType.PHOTO.value, TemplateMediaType.VIDEO.value -> {
                    // A model with no mask gets a fixed default mask string.
                    MaskLoadImageView(
                        url = detail?.independentProperties?.thumbnailFileId?.data?.cdnUrl ?: "",
                        mask = models[index].mask
                            ?: "UDCPeAxWOYIq_LWVo}RlgOj[%1of?FoeRkoL"
                    )
                }
            }

            // The label strip is declared after the media so it draws on top, 28 dp high at the
            // card's bottom.
            Box(
                modifier = Modifier
                    .width(96.dp)
                    .height(28.dp)
                    .align(Alignment.BottomCenter),
                contentAlignment = Alignment.TopStart
            ) {
                Canvas(modifier = Modifier.fillMaxSize()) {
                    GradientBackgroundDrawer.drawGradient(this)
                }

                // The shown text comes from getTransByLanguage, unlike the analytics label, which
                // always reads the en entry.
                Text(
                    text = detail?.independentProperties?.materialLang?.data?.lang?.getTransByLanguage()
                        ?: "",
                    modifier = Modifier.align(Alignment.Center),
                    color = ThemeColors.cardLabel(),
                    fontSize = 10.sp,
                    fontWeight = FontWeight.W500,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }
    }
}
