/*
 * Builds a two-column grid of recommended templates and turns a tap on a template into a photo
 * pick and then a preview. When the composable enters composition, an effect fetches the category
 * children of a fixed material tree, flattens their templates, keeps the recommended ones, and
 * then moves the screen state from LOADING to SUCCESS. A tap goes to onItemClick, which checks
 * that a user is logged in, stores the template in the shared selectedDetail, checks permission
 * and opens the media picker through the shared launcher. The launcher callback scales the picked
 * image and starts the preview with whatever selectedDetail holds at that moment, so the selection
 * must be stored before the picker opens.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.app.Activity
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.staggeredgrid.LazyVerticalStaggeredGrid
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridItemSpan
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.FragmentActivity
import coil.compose.SubcomposeAsyncImage
import coil.decode.GifDecoder
import coil.request.ImageRequest
import com.obvinix.ven.common.composeUtils.antiShakeClick
import com.obvinix.ven.common.utils.DataHelper
import com.obvinix.ven.model.config.parseCommonConfig
import com.obvinix.ven.model.newMaterial.CategoryDetail
import com.obvinix.ven.network.NetworkStatusConstants
import com.obvinix.ven.ui.aihuman.AiHumanTemplePreviewActivity
import com.obvinix.ven.ui.mediaPicker.MediaPickerActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Composable
fun AIManView() {

    val context = LocalContext.current
    // Stays null until the loading effect finishes, so the grid shows only its header until the
    // list arrives.
    val categoryList = remember {
        mutableStateOf<List<CategoryDetail?>?>(null)
    }
    // Written by onItemClick and read by the picker result callback, which pairs the picked image
    // with this template.
    val selectedDetail = remember { mutableStateOf<CategoryDetail?>(null) }
    val scope = rememberCoroutineScope()
    // Set to true before the image scaling and back to false after it, so it spans only the
    // scaling step in the result callback.
    val loading = rememberLoadingDialog()

    // Starts at LOADING so the first frame shows the placeholder rather than an empty grid.
    val originState = remember { mutableStateOf(NetworkStatusConstants.LOADING) }

    // This launcher is handed to onItemClick and then to MediaPickerActivity.start, so this
    // callback runs when the picker returns.
    val activityResult = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult()
    ) {
        run {

            // A cancelled or failed pick skips both the preview and the tracking event.
            if (it.resultCode == Activity.RESULT_OK) {
                // Scaling and file reads run on the Default dispatcher to keep them off the main
                // thread.
                scope.launch(Dispatchers.Default) {
                    // The picked file arrives in the "path" string extra; without it imagePath
                    // stays null and the preview is not started.
                    val path = it.data?.getStringExtra("path")
                    loading.value = true
                    val imagePath = path?.let { path ->
                        ImageUtils.scaleImageFile(context, path, 4000, 2560)
                    }
                    loading.value = false
                    // Both the template and the scaled path are required, and missing IDs are sent
                    // as empty strings.
                    if (selectedDetail.value != null && imagePath != null) {
                        AiHumanTemplePreviewActivity.start(
                            context,
                            selectedDetail.value?.productMaterialCategoryId ?: "",
                            selectedDetail.value?.id ?: "",
                            imagePath
                        )
                    }

                    // The first two entries of the returned sizes are joined as "first x second"
                    // for Label4.
                    val imageSizes = ImageSizeHelper.getImageSize(imagePath)

                    val bud = Bundle()
                    bud.putString("Label1", EventTracker.getEnhanceTypeName(AiModelTypes.Ai_Human_Temple))
                    bud.putString(
                        "Label2",
                        EventTracker.getFileSizeRange(FileUtils.getFileSize(imagePath) / (1024 * 1024))
                    )
                    bud.putString("Label3", FileUtils.getFileSuffix(imagePath))
                    bud.putString("Label4", "${imageSizes[0]}x${imageSizes[1]}")
                    bud.putString("Label7", "picture")
                    EventTracker.logEventWithBundle(context, "File_Select", bud)
                }
            }
        }
    }


    // Keyed on Unit, so the fetch runs once each time the composable enters composition.
    LaunchedEffect(Unit) {
        originState.value = NetworkStatusConstants.LOADING
        // A null tree or null children give an empty ID list, which ends in an empty, successful
        // grid.
        val result = MaterialRepository.getTreeDetail("68d10be355fbb91ab536872d")
        val children = result?.children
        val ids = children?.mapNotNull {
            it?.id
        } ?: emptyList()
        // Fetches one category per child ID, in order, and drops any that come back null.
        val mapNotNull = ids.mapNotNull {
            MaterialRepository.getCategoryBean(it)
        }


        val newList = mutableListOf<CategoryDetail?>()
        // Copies each category's productMaterialCategoryId onto its templates, because the preview
        // launch later reads it from the template itself.
        mapNotNull.forEach {
            it.list?.forEach { detail, ->
                detail?.productMaterialCategoryId = it.productMaterialCategoryId
            }
            it.list?.let { newList.addAll(it) }
        }

        // Keep only the templates whose config marks them as recommended.
        val tempList = newList.filter {
            // Parses the first materialConfig value, or an empty string, as TemplateDigitalHuman
            // config; a null result fails the check against 1, so that template is dropped.
            val parseCommonConfig = parseCommonConfig(
                SubFunction.TemplateDigitalHuman,
                it?.publicProperties?.materialConfig?.value?.firstOrNull() ?: ""
            )
            parseCommonConfig?.recommend == 1
        }


        // The list is set before the state turns to SUCCESS, so the grid has data the first time
        // it composes.
        categoryList.value = tempList
        originState.value = NetworkStatusConstants.SUCCESS
    }

    // Swaps between the grid and the placeholder with an animation whenever originState changes.
    AnimatedContent(originState.value) {
        when (it) {
            NetworkStatusConstants.SUCCESS -> {

                // Two fixed columns, with the header item spanning both columns.
                LazyVerticalStaggeredGrid(
                    columns = StaggeredGridCells.Fixed(2),
                    modifier = Modifier
                        .padding(top = 15.dp)
                        .fillMaxWidth()
                        .fillMaxHeight(0.3985932f),
                    contentPadding = PaddingValues(12.dp),
                    verticalItemSpacing = 16.dp,
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    content = {
                        item(span = StaggeredGridItemSpan.FullLine) {
                            AIManViewComposables.headerLambda(this)
                        }

                        categoryList.value?.forEach {
                            // Makes one cell per template, null entries included; a null template
                            // shows an empty image URL and empty text.
                            item {
                                Column(
                                    modifier = Modifier.antiShakeClick {
                                        // Passes the template together with the shared selection
                                        // state and launcher that the result callback depends on.
                                        onItemClick(context, it, scope, selectedDetail, activityResult)
                                    },
                                    horizontalAlignment = Alignment.CenterHorizontally
                                ) {
                                    // The GIF decoder factory lets animated thumbnails play, and a
                                    // missing CDN URL becomes an empty string.
                                    SubcomposeAsyncImage(
                                        model = ImageRequest.Builder(context)
                                            .data(it?.independentProperties?.thumbnailFileId?.data?.cdnUrl?: "")
                                            .decoderFactory(GifDecoder.Factory())
                                            .build(),
                                        contentDescription = "",
                                        modifier = Modifier
                                            .fillMaxWidth()
                                            .aspectRatio(21 / 28f)
                                            .clip(RoundedCornerShape(6.dp)),
                                        loading = {
                                            AIManViewComposables.placeholderLambda(this, it)
                                        },
                                        contentScale = ContentScale.Crop,
                                    )

                                    // Shows the template's name in the current language, or empty
                                    // text if the name is missing.
                                    Text(
                                        text = it?.independentProperties?.materialLang?.data?.lang?.getTransByLanguage() ?: "",
                                        modifier = Modifier.padding(top = 4.dp),
                                        color = Color.White,
                                        fontSize = 14.sp
                                    )

                                }
                            }
                        }
                    }
                )
            }

            NetworkStatusConstants.LOADING -> {
                DiscoverLoadingPleaseWaitView(
                    modifier = Modifier
                        .fillMaxWidth()
                        .fillMaxHeight(0.3985932f)
                )
            }

            // An Error state renders nothing in this slot.
            NetworkStatusConstants.Error -> Unit
        }
    }
}

/**
 * Runs for every tap: checks login, records the selection, logs the tap, then opens the picker
 * once permission is confirmed.
 */
private fun onItemClick(
    context: Context,
    it: CategoryDetail?,
    scope: CoroutineScope,
    selectedDetail: MutableState<CategoryDetail?>,
    activityResult: ManagedActivityResultLauncher<Intent, ActivityResult>
) {
    val userBean = DataHelper.getUser()
    // With no user, a login dialog is shown and the selection and tracking are left as they were.
    if (userBean == null) {
        DialogHelper.showLoginBottomDialog(context as FragmentActivity)
        return
    }

    // Must come before the picker opens, because the result callback reads this value.
    selectedDetail.value = it

    val bundle = Bundle()
    // Logs the template's English name, or an empty string if it is missing.
    bundle.putString("Label1", it?.independentProperties?.materialLang?.data?.lang?.en?.content ?: "")
    EventTracker.logEventWithBundle(context, "Template_finish_select", bundle)

    scope.launch(Dispatchers.Default) {
        // The permission check runs on the Default dispatcher, and when it returns false nothing
        // more happens.
        if (PermissionChecker.check(false, true)) {

            // The activity is started on the main thread.
            withContext(Dispatchers.Main) {
                MediaPickerActivity.start(
                    context,
                    AiModelTypes.AI_ImageToVideo,
                    arrayListOf(MediaTab.PHOTO.ordinal),
                    activityResult
                )
            }
        }
    }
}
