/*
 * Builds a full-screen media picker with a top bar, a row of folder tabs and a horizontal pager
 * that has one page per entry in mediaType.folderTypes. The tab row and the pager share one
 * PagerState and read the same folderTypes list, so tab position and page index always match, and
 * a tab tap scrolls the pager. Each page shows either an online view or a local media grid with a
 * directory panel. A big preview covers everything while a preview path is set.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.obvinix.ven.common.composeUtils.antiShakeClick
import com.obvinix.ven.mediapicker.viewModel.MediaPickerViewModel
import com.obvinix.ven.ui.mediaPicker.views.showBigPreview
import kotlinx.coroutines.CoroutineScope

@Composable
fun MediaPickerPage() {
    val coroutineScope = rememberCoroutineScope()
    val context = LocalContext.current
    val mediaType = LocalMediaType.current

    // Shared by DirSelect in the top bar and by DirsView on each page, so the selector opens and
    // closes the directory panel.
    val dirExpanded = remember { mutableStateOf(false) }

    // The view model is scoped to the found base activity, so it outlives this composable's
    // recompositions. When no activity is found it is null, and folder picks in DirsView are then
    // ignored.
    val baseActivity = ContextUtils.findBaseActivity(context)
    val viewModel: MediaPickerViewModel? =
        baseActivity?.let { activity ->
            viewModel(viewModelStoreOwner = activity, extras = activity.defaultViewModelCreationExtras)
        }

    val panelHeight = remember { mutableStateOf(0.dp) }
    // The page count is read through a lambda, so it follows later changes to folderTypes. A null
    // list gives zero pages.
    val pagerState = rememberPagerState(
        pageCount = {
            getFolderCount(mediaType)
        }
    )

    // Keyed on Unit, so the page-view event is logged once each time this page enters composition,
    // not on every recomposition.
    LaunchedEffect(key1 = Unit) {
        val bundle = Bundle()
        bundle.putString(
            "Label1",
            EventTracker.getEnhanceTypeName(mediaType.currentTab())
        )
        EventTracker.logEventWithBundle(context, "File_Page", bundle)
    }

    // Children of this Box stack in order, so the preview declared after the Column draws on top
    // of it.
    Box(modifier = Modifier.fillMaxSize()) {
        Column(modifier = Modifier.fillMaxSize(), horizontalAlignment = Alignment.CenterHorizontally) {
            Box(modifier = Modifier
                .fillMaxWidth()
                .padding(top = 44.dp)
                .height(48.dp)) {
                Image(
                    painter = painterResource(DrawableRes.svg_back),
                    contentDescription = "finish",
                    modifier = Modifier
                        .align(Alignment.CenterStart)
                        .antiShakeClick(onClick = {
                            finishActivity(context)
                        })
                )

                Box(modifier = Modifier.align(Alignment.Center)) {
                    DirSelect(dirExpanded, mediaType.selectedType)
                }
            }
            LazyRow(
                modifier = Modifier.wrapContentSize(),
                contentPadding = PaddingValues(10.dp, 0.dp, 10.dp, 10.dp),
                horizontalArrangement = Arrangement.spacedBy(10.dp)
            ) {
                buildFolderRow(mediaType, coroutineScope, pagerState, context, this)
            }
            // weight(1f) gives the pager all the height left after the top bar, the tab row and
            // the bottom spacer.
            Box(modifier = Modifier.fillMaxWidth().weight(1f)) {

                // Setting beyondViewportPageCount to the folder count keeps every page composed,
                // so swiping back does not rebuild a page.
                HorizontalPager(
                    state = pagerState,
                    modifier = Modifier.fillMaxSize(),
                    beyondViewportPageCount = mediaType.folderTypes?.size ?: 0
                ) { index ->
                    Box(modifier = Modifier.fillMaxSize()) {
                        // The page is chosen by the folder type at this index, not by the selected
                        // tab. For example, folderTypes [PHOTO, DOWNLOAD] gives a media page at 0
                        // and the online view at 1.
                        if (mediaType.folderTypes?.get(index) == MediaType2.MediaTab.DOWNLOAD.ordinal) {
                            OnlineView(mediaType.selectedType)
                        } else {
                            val sourceType2 = mediaType.folderTypes?.get(index)
                            if (sourceType2 != null) {
                                MediaView(panelHeight, sourceType2, pagerState)
                            }
                            DirsView(dirExpanded, mediaType.selectedType, viewModel, panelHeight) {
                                if (viewModel != null) {
                                    // The source type follows the selected tab, not this page.
                                    // AUDIO maps to AUDIO and PHOTO maps to IMAGE, while every
                                    // other value, VIDEO included, maps to VIDEO.
                                    viewModel.selectFolder(
                                        it, when (mediaType.selectedType.intValue) {
                                            MediaType2.MediaTab.AUDIO.ordinal -> MediaSourceType.AUDIO
                                            MediaType2.MediaTab.PHOTO.ordinal -> MediaSourceType.IMAGE
                                            else -> MediaSourceType.VIDEO
                                        }
                                    )
                                }
                            }
                        }
                    }
                }
            }
            Spacer(
                modifier = Modifier
                    .navigationBarsPadding()
                    .height(24.dp)
            )
        }

        // Shown while previewPath holds any non-empty value, scaling in and out as it changes.
        AnimatedVisibility(
            visible = mediaType.previewPath.value != "",
            enter = scaleIn(),
            exit = scaleOut()
        ) {
            showBigPreview(
                mediaType.previewPath.value,
                mediaType.selectedType
            )
        }
    }
}

/**
 * Adds one lazy item per folder type to the given row scope, and a null list adds none.
 */
fun buildFolderRow(
    mediaType: MediaType2,
    coroutineScope: CoroutineScope,
    pagerState: PagerState,
    context: Context,
    lazyListScope: LazyListScope
) {
    lazyListScope.items(mediaType.folderTypes?.size ?: 0) {
        FolderTabItem(mediaType, coroutineScope, pagerState, context).FolderTabContent(
            this, it
        )
    }
}

/**
 * Does nothing when the context does not lead to a base activity.
 */
fun finishActivity(context: Context) {
    val findActivity = ContextUtils.findBaseActivity(context)
    findActivity?.finish()
}

fun getFolderCount(mediaType: MediaType2): Int = mediaType.folderTypes?.size ?: 0
