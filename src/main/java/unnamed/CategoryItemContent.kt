/*
 * Renders one tile of a lazy list, pairing the category at a given index with the enhancer config
 * at the same index. The class holds both lists plus the context, scope and result launcher, and
 * its invoke composable builds a rounded, bordered box whose click runs an
 * OldPhotoRestoreClickAction for that tile. Inside, the old photo restore function shows a
 * before/after pair decoded from drawables, other functions load the category thumbnail through a
 * masked image view, and a gradient strip at the bottom carries the localized label.
 */
package unnamed

import android.content.Context
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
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
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import android.graphics.BitmapFactory
import com.obvinix.ven.common.composeUtils.antiShakeClick
import com.obvinix.ven.model.config.EnhancerConfigModel
import com.obvinix.ven.model.newMaterial.CategoryDetail
import kotlinx.coroutines.CoroutineScope

class CategoryItemContent(
    private val categories: List<CategoryDetail?>,
    private val configs: List<EnhancerConfigModel>,
    private val context: Context,
    private val coroutineScope: CoroutineScope,
    private val launcher: ManagedActivityResultLauncher<String, Uri?>
) {
    /**
     * Called once per list item; index must be valid for both categories and configs, since both
     * are read by position with no bounds check, and the item scope is not used.
     */
    @Composable
    operator fun invoke(
        item: LazyItemScope,
        index: Int
    ) {
        val category = categories[index]
        // The function is looked up from the config name, so tile behavior follows configs rather
        // than categories.
        val function = subFunctionFromName(configs[index].name)

        Box(
            modifier = Modifier
                .width(96.dp)
                .height(96f.div(parseRatio(configs[0].aspect_ratio)).dp)
                .height(128.dp)
                .clip(RoundedCornerShape(10.dp))
                .border(1.dp, ThemeColors.borderColor(), RoundedCornerShape(10.dp))
                .antiShakeClick(
                    onClick = remember(function, context, coroutineScope, launcher, category) {
                        OldPhotoRestoreClickAction(
                            subFunction = function,
                            context = context,
                            scope = coroutineScope,
                            launcher = launcher,
                            detail = category
                        )::onRestoreClick
                    }
                ),
            contentAlignment = Alignment.TopStart
        ) {
            // Reference comparison with the OldPhotoRestore instance picks the before/after
            // preview; any other function falls through to the thumbnail.
            if (function === SubFunction.OldPhotoRestore) {
                // remember without keys decodes the bitmap once and reuses it on later
                // recompositions of this item.
                val beforeVectorPainter = remember {
                    BitmapFactory.decodeResource(
                        context.resources,
                        DrawableIds.old_photo_restore_before
                    ).asImageBitmap()
                }
                val afterVectorPainter = remember {
                    BitmapFactory.decodeResource(
                        context.resources,
                        DrawableIds.old_photo_restore_after
                    ).asImageBitmap()
                }
                drawBeforeAfterContrast(
                    before = beforeVectorPainter,
                    after = afterVectorPainter
                )
            } else {
                // Falls back to an empty URL when the category or any link in the chain is null.
                val centerUrl =
                    category?.independentProperties?.thumbnailFileId?.data?.cdnUrl ?: ""
                // A fixed string is used as the mask when the config has none.
                MaskLoadImageView(centerUrl, configs[index].mask?:"UDCPeAxWOYIq_LWVo}RlgOj[%1of?FoeRkoL")
            }
            Box(
                Modifier
                    .width(96.dp)
                    .height(28.dp)
                    .align(Alignment.BottomCenter)
            ) {
                Canvas(modifier = Modifier.fillMaxSize()) {
                    drawRect(
                        brush = Brush.verticalGradient(
                            colors = listOf(ThemeColors.gradientStartColor(), ThemeColors.gradientEndColor()),
                            startY = size.height * 0.2f,
                            endY = size.height
                        )
                    )
                }
                 // An empty label is shown when the translation chain yields null.
                 val lang = category?.independentProperties?.materialLang?.data?.lang?.getTransByLanguage() ?: ""

                Text(
                    text = lang,
                    modifier = Modifier.align(Alignment.Center),
                    color = ThemeColors.labelTextColor(),
                    fontSize = 10.sp,
                    fontWeight = FontWeight.W500,
                    overflow = TextOverflow.Ellipsis
                )
            }
        }

    }
}
