/*
 * Renders one template tile, a cropped thumbnail above the template's localized name, and handles
 * its tap. A tap first requires a logged-in user; without one, a login sheet appears and nothing
 * else happens. For a logged-in user, a tap passes the template to the caller's callback and logs
 * a selection event. It then checks permissions off the main thread and, if they are granted,
 * opens the media picker limited to photos, whose result goes to the caller's launcher. The caller
 * therefore owns both the selected template and the handling of the picked file.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.FragmentActivity
import coil.compose.SubcomposeAsyncImage
import coil.request.ImageRequest as ImageLoadRequest
import coil.transition.CrossfadeTransition as FadeTransition
import com.obvinix.ven.common.composeUtils.antiShakeClick
import com.obvinix.ven.common.utils.DataHelper
import com.obvinix.ven.model.newMaterial.CategoryDetail
import com.obvinix.ven.ui.mediaPicker.MediaPickerActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Carries everything one tile needs. ratio is the thumbnail's width-to-height aspect ratio, and dm
 * is the scope the permission check runs in, so cancelling it abandons a pending picker launch.
 */
class TemplateItemBlock(
    private val context: Context,
    private val detail: CategoryDetail?,
    private val dm: CoroutineScope,
    private val launcher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    private val onSelectedTemplateDetail: (item: CategoryDetail?) -> Unit,
    private val ratio: Float
) {

    /**
     * 处理模板点击事件
     */
    private fun onTemplateClick(
        context: Context,
        detail: CategoryDetail?,
        dm: CoroutineScope,
        onSelectedTemplateDetail: (item: CategoryDetail?) -> Unit,
        launcher: ManagedActivityResultLauncher<Intent, ActivityResult>
    ) {
        // Without a user, the tap shows the login sheet and returns early; context must be a
        // FragmentActivity at this point, or the cast throws.
        if (DataHelper.getUser() == null) {
            DialogHelper.showLoginBottomDialog(context as FragmentActivity)
            return
        }
        // The selection is handed over before the picker opens, so the launcher's callback can
        // read it when the result returns.
        onSelectedTemplateDetail(detail)
        // The event label always uses the English name regardless of UI language, and a missing
        // name is logged as an empty string.
        val materialName = detail?.independentProperties?.materialLang?.data?.lang?.en?.content ?: ""
        val args = Bundle().apply {
            putString("Label1", materialName)
        }
        EventTracker.logEventWithBundle(context, "Template_finish_select", args)
        // The permission check runs on the Default dispatcher. When it returns false, nothing
        // further happens for this tap.
        dm.launch(Dispatchers.Default) {
            val reslut = PermissionChecker.checkPermission(false, true)
            if (reslut) {
                withContext(Dispatchers.Main) {

                    // Switched back to Main to start the picker, limited to the photo tab by
                    // passing that tab's ordinal; the result is delivered to launcher.
                    MediaPickerActivity.start(
                        context,
                        AiModels.AiModelTypes.AI_ImageToVideo,
                        arrayListOf(
                            MediaType2.MediaTab.PHOTO.ordinal
                        ),
                        launcher
                    )
                }
            }
        }
    }

    @Composable
    fun renderTemplateItem() {
        Column(
            modifier = Modifier.antiShakeClick {
                onTemplateClick(context, detail, dm, onSelectedTemplateDetail, launcher)
            },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            // The image request is built from the thumbnail's CDN URL, with a fade transition when
            // the image arrives.
            val templeThumbUrl = detail?.independentProperties?.thumbnailFileId?.data?.cdnUrl ?: ""
            val request = ImageLoadRequest.Builder(context)
                .data(templeThumbUrl)
                .transitionFactory(FadeTransition.Factory())
                .build()
            // The width fills the cell and the height follows from ratio, so 0.75 on a 160dp-wide
            // cell gives about 213dp. Crop fills that box, the corners are rounded, and a spinner
            // shows while the image loads.
            SubcomposeAsyncImage(
                model = request,
                contentDescription = "",
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(ratio)
                    .clip(shape = RoundedCornerShape(6.dp)),
                loading = {
                    CircularProgressIndicator()
                },
                contentScale = ContentScale.Crop
            )

            // Shows the name in the current language through getTransByLanguage; when no language
            // data exists, the label is empty.
            Text(
                text = detail?.independentProperties?.materialLang?.data?.lang?.getTransByLanguage()
                    ?: "",
                color = Color.White,
                fontSize = 14.sp,
                modifier = Modifier.padding(
                    top = 4.dp
                )
            )


        }
    }

}
