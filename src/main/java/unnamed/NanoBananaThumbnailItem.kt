/*
 * Draws one grid cell for a category entry and handles a tap on it. composeItem reads the
 * thumbnail CDN URL and the localized label from the entry, then shows the image cropped to the
 * given aspect ratio with a spinner while it loads, and the label beneath it. A tap goes through
 * antiShakeClick to openNanoBananaActivity. That method requires a logged-in user, stores the
 * entry in the click state shared with the parent, logs an event, and starts NanoBananaActivity
 * with ids and an image count taken from the entry.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.FragmentActivity
import coil.compose.SubcomposeAsyncImage
import coil.request.ImageRequest.Builder as ImageRequestBuilder
import coil.transition.CrossfadeTransition
import com.obvinix.ven.common.composeUtils.antiShakeClick
import com.obvinix.ven.common.utils.DataHelper
import com.obvinix.ven.model.config.parseCommonConfig
import com.obvinix.ven.model.newMaterial.CategoryDetail
import com.obvinix.ven.ui.nanoBanana.NanoBananaActivity

/**
 * state belongs to the parent view and is shared by every cell. aspectRatio is width divided by
 * height, so 0.75 makes a cell four units tall for every three wide.
 */
class NanoBananaThumbnailItem(
    private val context: Context,
    private val detail: CategoryDetail?,
    private val state: MutableState<CategoryDetail?>,
    private val aspectRatio: Float
) {
    @Composable
    fun composeItem(scope: LazyStaggeredGridItemScope) {
        // A missing URL falls back to an empty string, which is passed to the request unchanged.
        val cdnUrl = detail?.independentProperties?.thumbnailFileId?.data?.cdnUrl ?: ""
        val thumbnailRequest =
            ImageRequestBuilder(context)
                .data(cdnUrl)
                .transitionFactory(CrossfadeTransition.Factory())
                .build()
        val label = detail?.independentProperties?.materialLang?.data?.lang?.getTransByLanguage()
            ?: ""

        Column(
            modifier = Modifier.antiShakeClick {
                openNanoBananaActivity(context,detail,state)
            },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The loading slot shows a white spinner until the image resolves.
            SubcomposeAsyncImage(
                model = thumbnailRequest,
                contentDescription = "",
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(aspectRatio)
                    .clip(RoundedCornerShape(6.dp)),
                loading = {
                    CircularProgressIndicator(color = Color.White)
                },
                contentScale = ContentScale.Crop
            )
            Text(
                text = label,
                modifier = Modifier.padding(top = 4.dp),
                color = Color.White,
                fontSize = 14.sp
            )
        }
    }
    private fun openNanoBananaActivity(context: Context,detail: CategoryDetail?,state: MutableState<CategoryDetail?>){
        // With no user, the login dialog opens and the method returns before the click state is
        // set or any event is logged.
        if (DataHelper.getUser() == null) {
            DialogHelper.showLoginBottomDialog(context as FragmentActivity)
            return
        }
        // The state is written first, so the reads below come from state.value, which now equals
        // detail.
        state.value = detail
        //统计
        val bundle = Bundle()
        // The event label always uses the English text, whatever the display language, and an
        // empty string when that text is missing.
        bundle.putString("Label1", detail?.independentProperties?.materialLang?.data?.lang?.en?.content?:"")
        EventTracker.logEventWithBundle(context,"Template_finish_select",bundle)

        val config = state.value?.publicProperties?.materialConfig?.value?.firstOrNull()?:""
        // The image count comes from the first config value and defaults to 1 when parsing gives
        // null or has no count.
        val commonItem = parseCommonConfig(PageType.Nanobanana,config)
        val productMaterialCategoryId = state.value?.productMaterialCategoryId ?: ""
        val id = state.value?.id ?: ""
        // Both ids fall back to empty strings when missing, and the last three arguments are
        // always empty strings.
        NanoBananaActivity.start(
            context,
            productMaterialCategoryId,
            id,
            commonItem?.imageCount ?: 1,
            "",
            "",
            "",
        )
    }
}
