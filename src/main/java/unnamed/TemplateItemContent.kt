/*
 * One cell of the template image-to-video row (TempleListAnimatedContent): the template's
 * thumbnail, a gradient border when it is the selected one and its new or hot badge. A tap makes
 * it the selected template: the shared index, the row's selected detail, and the view model's
 * detail and parsed config, which the image slots and the create button read.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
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
import com.obvinix.ven.common.composeUtils.antiShakeClick
import com.obvinix.ven.config.TemplateMediaType
import com.obvinix.ven.model.config.ImageToVideoConfigModel
import com.obvinix.ven.model.newMaterial.CategoryDetail
import com.obvinix.ven.model.newMaterial.NewMaterialCategoryBean

/** A template's first materialConfig string as its config; a missing or bad one gives the default. */
fun parseImageToVideoConfig(detail: CategoryDetail?): ImageToVideoConfigModel = try {
    GsonProvider.gson.fromJson(
        detail?.publicProperties?.materialConfig?.value?.firstOrNull().orEmpty(),
        ImageToVideoConfigModel::class.java
    ) ?: ImageToVideoConfigModel()
} catch (_: Exception) {
    ImageToVideoConfigModel()
}

fun TemplateItemContent(
    viewModel: ImageToVideoViewModel,
    selectedIndex: MutableIntState,
    categoryBean: MutableState<NewMaterialCategoryBean?>,
    selectedCategory: MutableState<CategoryDetail?>,
): @Composable LazyItemScope.(Int) -> Unit = { index ->
    val detail = categoryBean.value?.list?.getOrNull(index)
    if (detail != null) {
        val config = parseImageToVideoConfig(detail)
        val selected = index == selectedIndex.intValue
        Box(
            modifier = Modifier
                .padding(start = 10.dp)
                .width(91.dp)
                .height(136.dp)
                .clip(RoundedCornerShape(10.dp))
                .border(
                    1.dp,
                    Brush.horizontalGradient(
                        if (selected) listOf(Color(0xFF343DFC), Color(0xFFB31CF1))
                        else listOf(ThemeColors.itemBorderColor, ThemeColors.itemBorderColor)
                    ),
                    RoundedCornerShape(10.dp)
                )
                .antiShakeClick {
                    selectedIndex.intValue = index
                    selectedCategory.value = detail
                    viewModel.selectedCategoryDetail().value = detail
                    viewModel.selectedConfigModel().value = config
                },
            contentAlignment = Alignment.TopStart,
        ) {
            TemplateCell(detail, config.type, config.mask, config.is_new, config.is_hot)
        }
    }
}
