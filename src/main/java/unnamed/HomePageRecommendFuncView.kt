/*
 * Renders the home page's recommended-function strip: the first two functions from
 * getRecommendFunctions sit in a fixed row of equal-width tiles, and the rest go in a horizontal
 * scrolling list with fading jump buttons at its edges. Every tile is a RecommendFuncItemView
 * whose background reads one shared MutableState color, so changing that state recolors all tiles
 * together. A tap goes to onFunctionClick, which either checks login and opens a media picker
 * through an activity-result launcher, or logs a first-open event and calls launchSubFunction.
 * When a picker returns a path, the launcher callback hands it to the home banner's result handler
 * for that function, which opens the next screen.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.FragmentActivity
import com.obvinix.ven.ui.videoenhance.VideoEditActivity
import com.obvinix.ven.common.composeDialog.discord.cutoutPermissionCheck
import com.obvinix.ven.ui.main.ui.home.view.OpenOldPhotoRestoreResult
import com.obvinix.ven.ui.main.ui.home.view.OpenRemoveWaterResult
import com.obvinix.ven.ui.main.ui.home.view.requestMediaPicker
import com.obvinix.ven.ui.main.ui.home.view.requestPhotoPicker
import com.obvinix.ven.common.composeUtils.antiShakeClick
import com.obvinix.ven.common.utils.DataHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * One tile of the strip, 80dp tall; it registers its own result launchers so that each tile
 * receives the picker results of the pickers it opened.
 */
@Composable
fun RecommendFuncItemView(
    modifier: Modifier = Modifier,
    subFunction: SubFunction = SubFunction.SpeedVE,
    lerpColor: MutableState<Color>
) {
    // Captured by the launcher callbacks below, so later screens start from this composition's
    // context.
    val LOCAL_CONTEXT = LocalContext.current
    val scope = rememberCoroutineScope()
    val loadingDialog = rememberLoadingDialog()
    // A triple whose first part is the label string resource, second the icon drawable resource
    // and third the badge type checked at the bottom of the tile.
    val iconInfo = subFunction.toIconInfo()
    var modifier = modifier;
    // The result callback does nothing unless the picker returned RESULT_OK, so cancelling the
    // picker leaves the loading flag as it was.
    val cutoutLauncher =
        rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // Clears the loading flag, then hands the picked video to background removal; a
                // result without a path starts no screen.
                scope.launch(Dispatchers.Default) {
                    loadingDialog.value = false

                    handleRemoveBgResult(result, LOCAL_CONTEXT, loadingDialog, scope)
                }
            }
        }


    // Same flow as the launcher above, for the video picked for watermark removal.
    val videoRemovalLauncher =
        rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                scope.launch(Dispatchers.Default) {
                    loadingDialog.value = false

                    OpenRemoveWaterResult(result, LOCAL_CONTEXT, loadingDialog, scope)
                }
            }
        }

    // Same flow again, for the photo picked for old-photo restore.
    val oldPhotoRestoreLauncher =
        rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                scope.launch(Dispatchers.Default) {
                    loadingDialog.value = false

                    OpenOldPhotoRestoreResult(result, LOCAL_CONTEXT, loadingDialog, scope)
                }
            }
        }
    // Reads its path from MediaSelectionConstants.RESULT_KEY_PATH rather than "video_path" and
    // opens VideoEditActivity directly, with the raw path and the VideoEdit function name as
    // extras instead of a JSON model.
    val editVideoCutLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult(),
        onResult = { activityResult ->
            if (activityResult.resultCode == Activity.RESULT_OK) {
                scope.launch(Dispatchers.Default) {
                    // The let block runs only for a non-null path, so a result without that extra
                    // starts nothing.
                    activityResult.data?.getStringExtra(MediaSelectionConstants.RESULT_KEY_PATH)?.let {
                        LOCAL_CONTEXT.startActivity<VideoEditActivity> {
                            putExtra(Constant.funcPath, it)
                            putExtra(Constant.funcName, Constant.VideoEdit)
                        }
                    }
                }
            }
        },
    )
    // Reading lerpColor.value here makes every tile recompose when the shared color changes; the
    // fixed height keeps the row and the sliding list aligned with the 80dp edge buttons.
    modifier = modifier.height(80.dp).background(lerpColor.value, RoundedCornerShape(14.dp));
    Box(
        modifier = modifier.antiShakeClick {
            // The tile passes the three launchers in positional order, and onFunctionClick chooses
            // which one to hand to the picker.
            onFunctionClick(
                subFunction = subFunction,
                context = LOCAL_CONTEXT,
                scope = scope,
                oldPhotoRestoreLauncher,
                videoRemovalLauncher,
                if (subFunction == SubFunction.VideoEdit) editVideoCutLauncher else cutoutLauncher,
            )
        }
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.Center)
                .padding(horizontal = 4.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The label text sits under the icon, centered and padded 4dp on each side so long
            // labels wrap inside the tile.
            Image(
                painter = painterResource(id = iconInfo.second),
                modifier = Modifier.size(28.dp),
                contentDescription = null,
            )
            Spacer(modifier = Modifier.height(8.dp))
            Text(
                text = stringResource(id = iconInfo.first),
                color = ThemeColors.itemTextColor(),
                fontSize = 12.sp,
                textAlign = TextAlign.Center,
                style = VenAppTheme.defaultTextStyle.copy(fontWeight = FontWeight.W500),
            )
        }
        // At most one badge is drawn, because the Hot and New checks compare the same badge type;
        // any other type shows none.
        if(iconInfo.third == BadgeType.Hot){
            Box(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(top = 6.dp, end = 6.dp)
                    .wrapContentSize()
                    .background(
                        brush = Brush.horizontalGradient(listOf(Color(0xFFFF685D), Color(0xFFFFE667))),
                        shape = RoundedCornerShape(topStart = 6.dp, topEnd = 10.dp, bottomEnd = 10.dp)
                    )
            ) {
                Text(
                    text = stringResource(id = StringResources.hot_mytext),
                    modifier = Modifier
                        .padding(start = 2.dp, top = 2.dp, end = 5.dp, bottom = 3.dp)
                        .align(Alignment.Center),
                    color = Color.Black,
                    fontSize = 10.sp,
                    fontStyle = FontStyle.Italic,
                    fontWeight = FontWeight.W700,
                    style = VenAppTheme.defaultTextStyle,
                )
            }
        }
        // The New badge has a fully rounded shape and a themed text color, while the Hot badge
        // above has a tapered shape and black text.
        if(iconInfo.third == BadgeType.New){
            Box(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(top = 6.dp, end = 6.dp)
                    .wrapContentSize()
                    .background(
                        brush = Brush.horizontalGradient(listOf(Color(0xFFFFFB20), Color(0xFF6FFF3F))),
                        shape = RoundedCornerShape(20.dp)
                    )
            ) {
                Text(
                    text = stringResource(id = StringResources.newtext),
                    modifier = Modifier
                        .padding(start = 4.dp, top = 2.dp, end = 3.dp, bottom = 2.dp)
                        .align(Alignment.Center),
                    color = ThemeColors.newBadgeTextColor(),
                    fontSize = 10.sp,
                    fontStyle = FontStyle.Italic,
                    fontWeight = FontWeight.W700,
                    style = VenAppTheme.defaultTextStyle,
                )
            }
        }
    }

}

/**
 * Routes a tile tap by function; the four picker functions need a logged-in user, and the four
 * generator functions only log a first-open event before launching.
 */
private fun onFunctionClick(
    subFunction: SubFunction,
    context: Context,
    scope: CoroutineScope,
    oldPhotoRestoreLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    videoRemovalLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    cutoutOrEditLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
) {
    when (subFunction) {
        SubFunction.OldPhotoRestore -> {
            // With no user, the login bottom sheet is shown and the method returns early, so the
            // click event at the end is not logged for that tap. The cast requires the context to
            // be a FragmentActivity, and any other context throws.
            val user = DataHelper.getUser()
            if(user==null){
                DialogHelper.showLoginBottomDialog(context as FragmentActivity)
                return
            }

            // Access is requested off the main thread, and the picker opens only when it is
            // granted; its result comes back to the launcher passed here.
            scope.launch(Dispatchers.Default) {
                requestPhotoPicker(context, oldPhotoRestoreLauncher)
            }
        }
        SubFunction.VideoRemoval -> {
            val user = DataHelper.getUser()
            if(user==null){
                DialogHelper.showLoginBottomDialog(context as FragmentActivity)
                return
            }
            scope.launch(Dispatchers.Default) {
                requestMediaPicker(context, videoRemovalLauncher)
            }
        }
        SubFunction.VideoCutout -> {
            val user = DataHelper.getUser()
            if(user==null){
                DialogHelper.showLoginBottomDialog(context as FragmentActivity)
                return
            }
            scope.launch(Dispatchers.Default) {
                cutoutPermissionCheck(context, cutoutOrEditLauncher)
            }
        }
        SubFunction.VideoEdit -> {
            val user = DataHelper.getUser()
            if(user==null){
                DialogHelper.showLoginBottomDialog(context as FragmentActivity)
                return
            }
            scope.launch(Dispatchers.Default) {
                if (FileOpenUtil.gainAccessForSdCard(context)) {
                    FileOpenUtil.openVideoMedia(context, cutoutOrEditLauncher, true)
                }
            }
        }
        // Each generator branch logs a first-open event keyed by its own permission type and then
        // launches the function; functions not listed do nothing but are still counted below.
        SubFunction.SpeedVE -> {
            EventTracker.logFirstOpenEvent(
                context,
                PermissionType.speedVE()
            )
            launchSubFunction(subFunction, context)
        }
        SubFunction.Image2Video -> {
            EventTracker.logFirstOpenEvent(
                context,
                PermissionType.image2Video()
            )
            launchSubFunction(subFunction, context)
        }
        SubFunction.CustomDigitalHuman -> {
            EventTracker.logFirstOpenEvent(
                context,
                PermissionType.customDigitalHuman()
            )
            launchSubFunction(subFunction, context)
        }
        SubFunction.Text2Video -> {
            EventTracker.logFirstOpenEvent(
                context,
                PermissionType.text2Video()
            )
            launchSubFunction(subFunction, context)
        }
        else -> {}
    }
    // Every tap that passes the login checks, including unmatched functions, logs
    // Click_Function_Button with the function's config key as Label1.
    val bundle = Bundle()
    bundle.putString("Label1",subFunction.toConfigKey())
    EventTracker.logEventWithBundle(context, "Click_Function_Button", bundle)
}

/**
 * Scrolling list of the remaining functions, with a back button at the start edge when fully
 * scrolled to the end and a next button at the end edge when at the start.
 */
@Composable
private fun FunSlideRow(functions: List<SubFunction>, backgroundColorState: MutableState<Color>) {
    val scope = rememberCoroutineScope()
    val scrollableState = rememberLazyListState()
    // 滑到末尾时显示返回按钮，位于开头时显示前进按钮
    val isScrolledToStart by remember {
        // derivedStateOf recomputes only when the scroll state it reads changes, so scrolling does
        // not recompose this row unless a boolean actually flips.
        derivedStateOf { isAtStart(scrollableState) }
    }

    val isScrolledToEnd by remember {
        // remember has no key here, so this derived state keeps the functions list captured on
        // first composition.
        derivedStateOf { isAtEnd(scrollableState, functions) }
    }
    val direction = LocalLayoutDirection.current
    Box(modifier = Modifier.fillMaxWidth()) {
        LazyRow(
            modifier = Modifier
                .fillMaxWidth(),
            state = scrollableState,
            horizontalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            items(functions.size) { index ->
                RecommendFuncItemView(Modifier, subFunction = functions[index], backgroundColorState)
            }
        }
        // No alignment is given, so the back button sits at the Box's start corner; tapping it
        // animates back to item 0.
        AnimatedVisibility(
            visible = isScrolledToEnd,
            enter = fadeIn(animationSpec = tween(500)),
            exit = fadeOut(animationSpec = tween(500))
        ) {
            Box(
                modifier = Modifier
                    .height(80.dp).width(32.dp)
                    .background(
                        brush = Brush.horizontalGradient(
                            *when (direction) {
                                // The stop arrays are spread into the gradient's vararg; in RTL
                                // the start edge is on the right, so the two stop sets swap to
                                // keep the fade running toward the list content.
                                LayoutDirection.Ltr -> ThemeColors.leftEdgeGradientStops()
                                LayoutDirection.Rtl -> ThemeColors.rightEdgeGradientStops()
                            }
                        )
                    )
                    .antiShakeClick {
                        scope.launch(Dispatchers.Main) {
                            scrollableState.animateScrollToItem(0)
                        }
                    },
            ) {
                Image(
                    painter = painterResource(id = DrawableRes.svg_icon_back_with_bg),
                    contentDescription = null,
                    modifier = Modifier.align(Alignment.Center),
                )
            }
        }
        // Shown only while at the start; if all items fit without scrolling, both flags can be
        // true and both buttons appear.
        AnimatedVisibility(
            visible = isScrolledToStart,
            modifier = Modifier.align(Alignment.CenterEnd),
            enter = fadeIn(animationSpec = tween(500)),
            exit = fadeOut(animationSpec = tween(500))
        ) {

            Box(
                modifier = Modifier
                    .height(80.dp)
                    .width(32.dp)
                    .background(
                        brush = Brush.horizontalGradient(
                            *when (direction) {
                                LayoutDirection.Ltr -> ThemeColors.rightEdgeGradientStops()
                                LayoutDirection.Rtl -> ThemeColors.leftEdgeGradientStops()
                            }
                        )
                    )
                    .antiShakeClick {
                        scope.launch(Dispatchers.Main) {
                            // The list cannot scroll past its end, so the large offset on the last
                            // item lands the list at its final position.
                            scrollableState.animateScrollToItem(index = functions.size - 1, scrollOffset = 999)
                        }
                    },
            ) {
                Image(
                    painter = painterResource(id = DrawableRes.svg_icon_next_with_bg),
                    contentDescription = null,
                    modifier = Modifier.align(Alignment.Center),
                )
            }
        }
    }

}


// 判断是否在最左边（不能再向左滑动）
private fun isAtStart(state: LazyListState): Boolean {
    // Both the index and the pixel offset must be 0; index 0 scrolled by 5px still counts as not
    // at the start.
    return state.firstVisibleItemIndex == 0 && state.firstVisibleItemScrollOffset == 0
}

// 判断是否在最右边（不能再向右滑动）
private fun isAtEnd(state: LazyListState, item: List<SubFunction>): Boolean {
    val layoutInfo = state.layoutInfo
    val num = item.size
    // True only if the last laid-out item is the list's last item and its far edge fits in the
    // viewport: with viewportEndOffset 360, an item at offset 290 and size 70 ends at 360, which
    // passes. An empty list has no visible item, so lastOrNull gives null and the comparison with
    // true yields false.
    return layoutInfo.visibleItemsInfo.lastOrNull()?.let {
        it.index == (num - 1) && it.offset + it.size <= layoutInfo.viewportEndOffset
    } == true
}

/**
 * Fixed row where weight 1f gives every tile equal width: two tiles in 330dp with the 10dp gap get
 * 160dp each.
 */
@Composable
private fun FuncRow(functions: List<SubFunction>, backgroundColorState: MutableState<Color>) {
    Row(
        modifier = Modifier
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        functions.forEach { value: SubFunction ->
            RecommendFuncItemView(modifier = Modifier.weight(weight = 1f), subFunction = value, backgroundColorState)
        }
    }
}

/**
 * Stacks the fixed row above the sliding list with 10dp between them and 16dp side and bottom
 * padding.
 */
@Composable
fun HomePageRecommendFuncView(lerpColor: MutableState<Color>) {
    val all = getRecommendFunctions()
    // subList needs at least two recommended functions or it throws; both lists are views over the
    // same list, so with six functions the row shows indices 0 and 1 and the slider shows 2
    // through 5.
    val rowItems = all.subList(0, 2)
    val slideItems = all.subList(2, all.size)
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, end = 16.dp, bottom = 16.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        FuncRow(rowItems, lerpColor)
        FunSlideRow(slideItems, lerpColor)
    }
}
