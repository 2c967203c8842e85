/*
 * One card of the home enhancer row: the template's thumbnail over its mask placeholder with the
 * template's name below it. A tap opens the enhancer the config names, or for old photo restore the
 * photo picker, whose result the row hands on to the restore screen. Also the row's helpers: the
 * card ratio of an "w:h" aspect text and the state that keeps a returned result.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.FragmentActivity
import com.obvinix.ven.common.composeUtils.antiShakeClick
import com.obvinix.ven.common.utils.DataHelper
import com.obvinix.ven.model.config.EnhancerConfigModel
import com.obvinix.ven.model.newMaterial.CategoryDetail
import com.obvinix.ven.ui.main.ui.home.view.requestPhotoPicker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@Composable
fun HomeEnhanceItem(
    item: CategoryDetail?,
    config: EnhancerConfigModel,
    context: Context,
    coroutineScope: CoroutineScope,
    launcher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    currentItemIndex: Int,
    imageWithMaskURL: String
) {
    Box(
        modifier = Modifier
            .width(96.dp)
            .fillMaxHeight()
            .clip(RoundedCornerShape(12.dp))
            .border(1.dp, cardBorderColor, RoundedCornerShape(12.dp))
            .antiShakeClick {
                val subFunction = subFunctionFromName(config.name)
                // Old photo restore needs a signed-in user, as its other entries do; its picker
                // answers the row's launcher. The other cards open their enhancer.
                if (subFunction == SubFunction.OldPhotoRestore) {
                    if (DataHelper.getUser() == null) {
                        DialogHelper.showLoginBottomDialog(context as FragmentActivity)
                        return@antiShakeClick
                    }
                    coroutineScope.launch(Dispatchers.Default) { requestPhotoPicker(context, launcher) }
                } else {
                    launchSubFunction(subFunction, context)
                }
                val bundle = Bundle()
                bundle.putString("Label1", "ai_enhancer")
                bundle.putString("Label2", item?.independentProperties?.materialLang?.data?.lang?.en?.content ?: config.name)
                EventTracker.logEventWithBundle(context, "Click_Template_Card", bundle)
            }
    ) {
        MaskLoadImageView(imageWithMaskURL, config.mask ?: "UHEe#v~VS1RjbuxZjIM}0fV@spR--V%LxtxZ")
        Text(
            text = item?.independentProperties?.materialLang?.data?.lang?.getTransByLanguage() ?: config.name,
            modifier = Modifier.align(Alignment.BottomCenter).padding(4.dp),
            color = textPrimaryColor,
            fontSize = 10.sp,
            fontWeight = FontWeight.W500,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
    }
}

/** Width over height of an aspect text such as "3:4" (0.75); 0.75 when the text is not one. */
fun parseRatio(aspectRatio: String?): Float {
    val parts = aspectRatio?.split(":")?.mapNotNull { it.trim().toFloatOrNull() }
    return if (parts != null && parts.size == 2 && parts[0] > 0f && parts[1] > 0f) parts[0] / parts[1] else 0.75f
}

@Composable
fun rememberPendingState(): MutableState<Any?> = remember { mutableStateOf(null) }
