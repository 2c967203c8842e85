/*
 * Shows a two-column staggered grid of recommended image-to-video templates and turns a photo
 * picked for one of them into a preview screen launch. A launched effect loads a tree node's
 * children from MaterialRepository and loads each child's category. It flattens their entries,
 * tags each entry with its category id, and keeps those whose parsed config has recommend equal to
 * 1. The result goes into list, and the status moves from LOADING to SUCCESS. Each grid cell is a
 * TemplateItemBlock that stores the tapped template in selectedTemplateDetail and opens the media
 * picker through launcher. When the picker returns OK, the chosen image is scaled, the preview
 * activity starts for the stored template, and a file-selection event is logged.
 */
package unnamed

import android.app.Activity
import android.os.Bundle
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.staggeredgrid.LazyVerticalStaggeredGrid
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridItemSpan
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.obvinix.ven.common.utils.DataHelper
import com.obvinix.ven.model.config.ImageToVideoConfigModel
import com.obvinix.ven.model.config.parseCommonConfig
import com.obvinix.ven.model.newMaterial.CategoryDetail
import com.obvinix.ven.model.res.AppResData
import com.obvinix.ven.model.res.TemplateData
import com.obvinix.ven.network.NetworkStatusConstants
import com.obvinix.ven.ui.generateVideo.ImageToVideoTemplePreViewActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@Composable
fun ImageToVideoView() {
    val context = LocalContext.current
    val aiConfig: AppResData? = DataHelper.getHomeHotData(context)
    val templateMap = remember { mutableStateMapOf<String, TemplateData>() }
    // Stays null until the repository load finishes; the grid reads it only once the status is
    // SUCCESS, by which point it holds the filtered templates.
    var list = remember { mutableStateOf<List<CategoryDetail?>?>(null) }
    // This scope is tied to this composable and shared with every TemplateItemBlock and the picker
    // callback, so their coroutines are cancelled when the view leaves composition.
    val dm = rememberCoroutineScope()
    var loading = rememberLoadingDialog()
    // Drives the AnimatedContent below; it starts at LOADING, so the placeholder shows before the
    // first fetch completes.
    var networkConstants = remember { mutableStateOf(NetworkStatusConstants.LOADING) }

    // A grid item's click sets this before the picker opens, and the picker result reads it, so a
    // result always pairs with the last template tapped.
    var selectedTemplateDetail by remember { mutableStateOf<CategoryDetail?>(null) }


    LaunchedEffect(Unit) {
        aiConfig?.category?.forEachIndexed { _, classData ->
            classData.detail?.forEachIndexed { _, templateData ->
                val model = try {
                    GsonProvider.gson.fromJson(templateData.config, ImageToVideoConfigModel::class.java)
                        ?: ImageToVideoConfigModel()
                } catch (e: Exception) {
                    ImageToVideoConfigModel()
                }
                if (model.recommend == 1) {
                    val key = "${classData.s_id}_${templateData.s_id}"
                    if (!templateMap.containsKey(key)) {
                        templateMap[key] = templateData
                    }
                }

            }
        }
    }
    // Keyed on Unit, so the template fetch runs once each time the view enters composition, not on
    // every recomposition.
    LaunchedEffect(Unit) {
        networkConstants.value = NetworkStatusConstants.LOADING
        // A null node or null children produce an empty template list rather than an exception.
        val getRoot = MaterialRepository.getTreeListDetail("68d10be355fbb91ab53686a3")
        val temples =
            (getRoot?.children?.mapNotNull { it?.id } ?: emptyList()).mapNotNull {
                MaterialRepository.getCategoryBean(it)
            }.let {
                val newList = ArrayList<CategoryDetail?>()
                // Copies each category's productMaterialCategoryId onto its own entries, because
                // the preview launch later reads it from the single selected entry. Example:
                // category A with entries x and y gives x and y both carrying A's id, and both are
                // appended in that order.
                it.forEach { data ->
                    data.list?.forEach {
                        it?.productMaterialCategoryId = data.productMaterialCategoryId
                    }
                    newList.addAll(data.list ?: emptyList())
                }
                newList
            }.filter {
                // Only the first string of the material config is parsed for the Image2Video
                // function. An entry is kept only when parsing yields a model whose recommend is
                // 1; a null model drops the entry.
                val commonConfig = it?.publicProperties?.materialConfig?.value
                val model =
                    parseCommonConfig(SubFunction.Image2Video, commonConfig?.firstOrNull() ?: "")
                model?.recommend == 1
            }

        // The list is published before the status switches to SUCCESS, so the grid's first
        // composition already has its items.
        list.value = temples
        networkConstants.value = NetworkStatusConstants.SUCCESS
    }

    // Receives the result of the media picker, which TemplateItemBlock starts with this launcher.
    val launcher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        if (result.resultCode == Activity.RESULT_OK) {
            dm.launch(Dispatchers.Default) {
                loading.value = true
                val intentData = result.data
                // The picker hands back the chosen file through the "path" string extra.
                val chosePath = intentData?.getStringExtra("path")
                var chosePathResult = chosePath?.let {
                    // Runs scaleImageFile with the bounds 4000 and 2560 on the chosen path; when
                    // no path came back, the result stays null and no scaling runs.
                    ImageUtils.scaleImageFile(context, it, 4000, 2560)
                }
                loading.value = false
                // The preview opens only when a template was tapped first and scaling produced a
                // path; missing category or material ids are passed as empty strings.
                if (selectedTemplateDetail != null && chosePathResult != null) {
                    val productMaterialCategoryId =
                        selectedTemplateDetail?.productMaterialCategoryId ?: ""
                    val materialId = selectedTemplateDetail?.id
                        ?: ""
                    ImageToVideoTemplePreViewActivity.start(
                        context,
                        productMaterialCategoryId,
                        materialId,
                        chosePathResult
                    )
                }



                if (chosePathResult == null) return@launch
                val size = ImageSizeHelper.getImageSize(chosePathResult)

                // Builds the File_Select event parameters. The file size is divided by 1024*1024
                // before getFileSizeRange buckets it, so a value of 5,242,880 becomes 5. Label4
                // joins the two entries from getImageSize as "first x second".
                val args = Bundle().apply {
                    putString("Label1", EventTracker.getEnhanceTypeName(AiModels.AiModelTypes.AI_ImageToVideo))
                    putString(
                        "Label2",
                        EventTracker.getFileSizeRange(FileUtils.getFileSize(chosePathResult) / (1024 * 1024))
                    )
                    putString("Label3", FileUtils.getFileExtension((chosePathResult)))
                    putString("Label4", "${size[0]}x${size[1]}")
                    putString("Label7", "picture")
                }
                EventTracker.logEventWithBundle(context, "File_Select", args)




            }
        }
    }

    // Animates between the loading placeholder and the grid whenever networkConstants changes.
    AnimatedContent(networkConstants.value) {
        when (it) {
            NetworkStatusConstants.SUCCESS -> {
                // Two fixed columns; the header and footer items span the full line, and each
                // template takes one column.
                LazyVerticalStaggeredGrid(
                    columns = StaggeredGridCells.Fixed(2),
                    modifier = Modifier
                        .padding(top = 15.dp)
                        .fillMaxWidth()
                        .fillMaxHeight(0.3985932f),
                    contentPadding = PaddingValues(
                        start = 12.dp,
                        end = 12.dp
                    ),
                    verticalItemSpacing = 16.dp,
                    horizontalArrangement = Arrangement.spacedBy(
                        12.dp
                    ),
                    content = {
                        item(span = StaggeredGridItemSpan.FullLine) {
                            ImageToVideoComposables2.avatarsRecommendLambda(this)
                        }
                        list.value?.forEach {
                            item() {
                                TemplateItemBlock(
                                    context,
                                    it,
                                    dm,
                                    launcher,
                                    { selectedTemplateDetail = it },
                                    0.75f
                                ).renderTemplateItem()

                            }
                        }

                        item(span = StaggeredGridItemSpan.FullLine) {
                            ImageToVideoComposables2.moreContentLambda(this)

                        }
                    }
                )

            }

            NetworkStatusConstants.Error -> {

            }

            NetworkStatusConstants.LOADING -> {
                // Uses the same width and height fraction as the grid, so switching states keeps
                // the area's size.
                DiscoverLoadingPleaseWaitView(
                    modifier = Modifier
                        .fillMaxWidth()
                        .fillMaxHeight(0.3985932f)
                )

            }
        }
    }

}
