/*
 * Shows the launch screen, prepares material data and then sends the user to the guide or the main
 * screen. Three effects run when the screen first appears. The first checks the stored material
 * tree and fetches it from the network when any category is empty. The second clears cache
 * folders, refreshes the user and advances a timed progress bar. Whichever effect finishes first
 * sets isLoadingComplete, and the third effect then navigates, logs the elapsed time and finishes
 * the activity.
 */
package unnamed

import android.os.Bundle
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import coil.compose.SubcomposeAsyncImage
import coil.compose.SubcomposeAsyncImageContent
import coil.decode.GifDecoder
import coil.request.ImageRequest
import coil.request.repeatCount
import com.obvinix.ven.common.utils.DataHelper
import com.obvinix.ven.ui.guide.GuideActivity
import com.obvinix.ven.ui.login.viewmodel.UserViewModel
import com.obvinix.ven.ui.main.MainActivity
import com.obvinix.ven.ui.main.viewmodel.NewMaterialViewModel
import kotlinx.coroutines.delay
import java.io.File

/**
 * Meant to be the content of a launch activity, because it finishes the activity it is hosted in
 * after navigating away.
 */
@Composable
fun NewLoadingPage() {
    // Read from the theme's composition local and used here only to pick the subscriber label in
    // the launch log.
    val isOrderUser = VenAppTheme.localDarkOverride.current
    val context = LocalContext.current

    // Runs from 0 to 1; the progress bar draws it, and it is forced to 1 once loading completes.
    var loadingProgress by remember { mutableFloatStateOf(0f) }
    var isLoadingComplete by remember { mutableStateOf(false) }

    // Both view models are scoped to the hosting activity; if no activity is found they are null
    // and every call through ?. is skipped.
    val newMaterialViewModel =
        ContextUtils.findActivity(context)?.let { viewModel<NewMaterialViewModel>(it) }
    val userViewModel = ContextUtils.findActivity(context)?.let { viewModel<UserViewModel>(it) }

    var launchStartTime by remember { mutableLongStateOf(0L) }

    val cachePaths = listOf(
        File(StoragePaths.getBasePath() + "/cache_video/"),
        File(StoragePaths.getBasePath() + "/temp_video_cache/"),
        File(StoragePaths.getBasePath() + "/video_handler/")
    )

    val imageRequest = remember {
        ImageRequest.Builder(context)
            .repeatCount(0)
            .data("android.resource://${context.packageName}/${GifResIds.app_logo_gif}")
            .decoderFactory(GifDecoder.Factory())
            .build()
    }

    // Uses the cached material tree when every category has content, otherwise reloads it
    LaunchedEffect(Unit) {
        val newMaterialTreeBase = newMaterialViewModel?.loadTreeList(context)
        val treeList = MaterialRepository.getCategoryIds(newMaterialTreeBase)
        val categoryList = treeList.map { treeItem -> MaterialRepository.getCategory(treeItem) }

        // all() returns true for an empty list, so a tree with no categories counts as ready; any
        // null or empty category sends the code down the network branch.
        val allGroupsNotEmpty = categoryList.all { category ->
            category?.list.isNullOrEmpty().not()
        }
        if (allGroupsNotEmpty) {
            DataHelper.setHomeNeedUpdate(context,true)
            isLoadingComplete = true
        } else {
            // The tree and group ids come from the fresh network result, not from the cached tree.
            val newNetworkTreeBase =
                newMaterialViewModel?.fetchTreeFromNetwork(context)
            val newTreeList = MaterialRepository.getCategoryIds(newNetworkTreeBase)
            val newCategoryIds = MaterialRepository.getGroupIds(newNetworkTreeBase)
            newMaterialViewModel?.loadCategoryGroups(newTreeList, newCategoryIds)
            // The home flag is true only on the cached path and false after a reload.
            DataHelper.setHomeNeedUpdate(context,false)
            isLoadingComplete = true
        }
    }

    LaunchedEffect(Unit) {
        Analytics.d("LoadingPage -> ${if (isOrderUser) "订阅用户" else "非订阅用户"}")
        Analytics.d("LoadingPage -> 用户唯一标识: ${DataHelper.getDeviceId(context)}")
        // Start of the timed launch, which is later subtracted to get the launch cost.
        launchStartTime = System.currentTimeMillis()
        // Each of the three cache folders is passed to FileCleaner with the same 30L argument.
        for (path in cachePaths) {
            FileCleaner.clean(path, 30L)
        }
        // A failed refresh (no user returned) leads to a logout before the timer loop starts.
        if (userViewModel != null && userViewModel.refreshUserData(context) == false) {
            userViewModel.logout()
        }

        // The loop adds 0.06 per second, so after 16 ticks it is at 0.96 and the 17th tick gives
        // 1.02; this caps the wait at about 17 seconds. If the first effect finishes sooner,
        // progress is set to 1 and the loop stops at its next check.
        while (loadingProgress < 1f) {
            delay(1000L)
            loadingProgress += 0.06f
        }
        isLoadingComplete = true
    }

    // Keyed on the flag, so it reruns only when the value changes; later writes of true from the
    // other effects do not navigate a second time. It tests the value it was keyed on: the cached
    // path sets the flag before this effect first runs, and the rerun on the new key navigates.
    val loadingDone = isLoadingComplete
    LaunchedEffect(loadingDone) {
        if (loadingDone) {
            loadingProgress = 1f
            // On a first open the guide is shown instead of the main screen.
            val isFirst = DataHelper.getKeyFlag(context, "IS_FIRST_OPEN")
            if (isFirst) {
                DataHelper.setSuspendedWindow(true)
                GuideActivity.start(context)
            } else {
                val jumpData = ContextUtils.findActivity(context)?.intent?.extras?.getString("jump_index")
                // The nullable equals returns false for a missing extra, so only "3" selects tab 2
                // and anything else selects tab 0.
                val tabIndex = if(jumpData.equals("3"))2 else 0
                MainActivity.start(context,tabIndex)
            }

            val costTime = System.currentTimeMillis() - launchStartTime
            val logDataBundle = Bundle()
            // The elapsed milliseconds are reduced to a range label before logging.
            logDataBundle.putString("Label1", EventTracker.getDelayRange(costTime))
            EventTracker.logEventWithBundle(context, "Launch_Page", logDataBundle)

            // Closing the launch activity after starting the next one keeps it out of the back
            // stack.
            ContextUtils.findActivity(context)?.finish()
        }
    }

    // Children are drawn in order, so the background image sits behind the logo, the bar and the
    // text.
    Box(
        modifier = Modifier.fillMaxSize()
    ) {
        Image(
            painter = painterResource(id = DrawableIds.loadingbg),
            contentDescription = "",
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.FillBounds
        )
        Box(
            modifier = Modifier
                .padding(bottom = 140.dp)
                .wrapContentSize()
                .align(Alignment.Center)
        ) {
            // The error slot is empty, so nothing is drawn if the GIF fails to load.
            SubcomposeAsyncImage(
                model = imageRequest,
                contentDescription = null,
                modifier = Modifier.align(Alignment.BottomCenter),
                success = { SubcomposeAsyncImageContent() },
                error = { },
                contentScale = ContentScale.Crop
            )
        }
        // Both gradient stops use the same color, so the track behind the bar is a flat
        // translucent white.
        Box(
            modifier = Modifier
                .width(240.dp)
                .align(Alignment.BottomCenter)
                .padding(bottom = 118.dp)
                .background(
                    brush = Brush.horizontalGradient(
                        colors = listOf(
                            Color.White.withAlpha(0.4f),
                            Color.White.withAlpha(0.4f)
                        )
                    ),
                    shape = RoundedCornerShape(4.dp)
                )
        ) {
            // Recomposes every time loadingProgress changes.
            LoadingBar(progress = loadingProgress)
        }
        Text(
            text = stringResource(StringIds.copyright),
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(bottom = 77.dp),
            color = Color.White.withAlpha(0.4f),
            fontSize = 12.sp,
            style = VenAppTheme.defaultTextStyle.copy(fontWeight = FontWeight.W400)
        )
    }
}
