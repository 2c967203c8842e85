/*
 * Composes one fixed-size template card. It shows a media preview chosen by the config's type,
 * with a title strip overlaid on its bottom edge. details and nanoConfigs are parallel lists read
 * by the same index, so both must cover every index the lazy list requests. Tapping the card runs
 * a TemplateCardClickAction2 built for that index through the debounced click modifier.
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
import com.obvinix.ven.model.config.NanoBananaConfigModel
import com.obvinix.ven.model.newMaterial.CategoryDetail
import com.obvinix.ven.model.newMaterial.NewMaterialCategoryBean

class TemplateCardItemRenderer(
    private val details: List<CategoryDetail?>,
    private val context: Context,
    private val category: NewMaterialCategoryBean,
    private val source: String,
    private val nanoConfigs: List<NanoBananaConfigModel>
) {
    @Composable
    fun invoke(scope: LazyItemScope, index: Int) {
        val detail = details[index]
        // The clip comes before the border, so the media is cut to the same 10 dp corners the
        // border traces.
        val modifier = Modifier
            .width(156.dp)
            .height(232.dp)
            .clip(RoundedCornerShape(10.dp))
            .border(1.dp, ThemeColors.cardBorder(), RoundedCornerShape(10.dp))
        // Keyed on every constructor argument, so the action is rebuilt only when one of them
        // changes; otherwise recomposition reuses it.
        val clickAction = remember(context, category, index, source, detail) {
            TemplateCardClickAction2(context, category, index, source, detail)
        }
        val clickableModifier = modifier.antiShakeClick { clickAction() }

        Box(modifier = clickableModifier, contentAlignment = Alignment.TopStart) {
            // A type matching none of the listed values draws no media, leaving only the title
            // strip over an empty card.
            when (nanoConfigs[index].type) {
                TemplateMediaType.CONTRAST.value -> ContrastAsyncView(
                    detail?.independentProperties?.thumbnailFileId?.data?.cdnUrl ?: "",
                    detail?.publicProperties?.originalFileId?.data?.cdnUrl ?: ""
                )

                TemplateMediaType.PHOTO.value, TemplateMediaType.VIDEO.value -> MaskLoadImageView(
                    detail?.independentProperties?.thumbnailFileId?.data?.cdnUrl ?: "",
                    nanoConfigs[index].mask ?: "UDCPeAxWOYIq_LWVo}RlgOj[%1of?FoeRkoL"
                )
            }
            // This 28 dp strip overlays the bottom of the 232 dp card. The Canvas fills it first,
            // so the text is drawn on top of the gradient.
            Box(modifier = Modifier
                .width(156.dp)
                .height(28.dp)
                .align(Alignment.BottomCenter)) {
                // Remembering the shared drawer keeps the onDraw reference stable, so Canvas sees
                // the same lambda on every recomposition.
                val onDraw = remember { GradientBackgroundDrawer3.instance }
                Canvas(modifier = Modifier.fillMaxSize(), onDraw = onDraw)
                Text(
                    text = detail?.independentProperties?.materialLang?.data?.lang?.getTransByLanguage() ?: "",
                    modifier = Modifier.align(Alignment.Center),
                    color = ThemeColors.cardTitle(),
                    fontSize = 10.sp,
                    fontWeight = FontWeight.W500,
                    overflow = TextOverflow.Ellipsis
                )
            }
        }
    }

}
