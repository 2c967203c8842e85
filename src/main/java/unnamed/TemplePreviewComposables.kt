/*
 * Fixed pieces of the template AI human page's template row: the label of the retry button shown
 * when a category fails to load, the button's faint white fill, and the row's cell. Kept as vals
 * so each lambda is built once.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obvinix.ven.R
import com.obvinix.ven.config.TemplateMediaType
import com.obvinix.ven.model.config.AiHumanConfigModel
import com.obvinix.ven.model.newMaterial.CategoryDetail

/** White at 10% opacity, the fill of the row's retry button. */
val whiteOpacity10 = Color.White.copy(alpha = 0.1f)

object TemplePreviewComposables {
    val buttonContent: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.retry), color = Color.White, fontSize = 12.sp)
    }
}

/** The parsed configs of the row's templates, one per list entry. */
fun readModelList(state: MutableState<List<AiHumanConfigModel>?>): List<AiHumanConfigModel>? = state.value

fun writeModelList(state: MutableState<List<AiHumanConfigModel>?>, models: List<AiHumanConfigModel>) {
    state.value = models
}

/** One template cell of the row: its preview, a gradient border when selected, and its badge. */
@Composable
fun showGroupSmallItem(detail: CategoryDetail, config: AiHumanConfigModel, selected: Boolean) {
    val border = if (selected) listOf(Color(0xFF343DFC), Color(0xFFB31CF1))
    else listOf(ThemeColors.itemBorderColor, ThemeColors.itemBorderColor)
    Box(
        modifier = Modifier
            .fillMaxSize()
            .clip(RoundedCornerShape(10.dp))
            .border(1.dp, Brush.horizontalGradient(border), RoundedCornerShape(10.dp)),
        contentAlignment = Alignment.TopStart,
    ) {
        TemplateCell(detail, config.type, config.mask, config.is_new, config.is_hot)
    }
}

/** A template cell's inside, for both template rows: the preview by media type, and the new or hot badge. */
@Composable
fun TemplateCell(detail: CategoryDetail, type: Int, mask: String?, isNew: Boolean, isHot: Boolean) {
    val thumbnail = detail.independentProperties?.thumbnailFileId?.data?.cdnUrl.orEmpty()
    when (type) {
        TemplateMediaType.CONTRAST.value ->
            ContrastAsyncView(thumbnail, detail.publicProperties?.originalFileId?.data?.cdnUrl.orEmpty())
        TemplateMediaType.PHOTO.value, TemplateMediaType.VIDEO.value ->
            MaskLoadImageView(thumbnail, mask ?: "UDCPeAxWOYIq_LWVo}RlgOj[%1of?FoeRkoL")
    }
    val badge = when {
        isNew -> R.string.newtext to listOf(Color(0xFF6FFF3F), Color(0xFFFFFB20))
        isHot -> R.string.hot_mytext to listOf(Color(0xFFFF685D), Color(0xFFFFE667))
        else -> null
    }
    if (badge != null) {
        Text(
            text = stringResource(badge.first),
            modifier = Modifier
                .padding(8.dp)
                .wrapContentSize()
                .background(
                    Brush.horizontalGradient(badge.second),
                    RoundedCornerShape(topStart = 8.dp, topEnd = 8.dp, bottomEnd = 8.dp)
                )
                .padding(4.dp, 2.dp),
            color = Color.Black,
            fontSize = 10.sp,
            fontStyle = FontStyle.Italic,
            fontWeight = FontWeight.Bold,
        )
    }
}
