/*
 * Shows the chosen photo with its oriented size, offers three output resolutions, and starts an
 * old-photo restore that costs coins. Image path, size, divisor and resolution index all live in
 * the composition-local `imageConfig`, which both the page and `onRestoreClick` read. The selected index
 * sets the coin cost in `coinCost`; tapping the button checks that cost against `subscription`, shows the
 * loading fragment, scales the file and calls `startRestore`. When `resultPath` later turns
 * non-blank, an effect hides the loading fragment and opens the result activity.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.os.Bundle
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import coil3.compose.AsyncImage
import coil3.request.ImageRequest
import com.obvinix.ven.base.BaseActivityVBind
import com.obvinix.ven.common.composeDialog.LoadingDialogViewModel
import com.obvinix.ven.common.composeDialog.LoadingPeFragment
import com.obvinix.ven.common.composeUtils.antiShakeClick
import com.obvinix.ven.common.composeUtils.rememberLifecycleEvent
import com.obvinix.ven.common.utils.DataHelper
import com.obvinix.ven.model.user.UserSubData
import com.obvinix.ven.ui.login.viewmodel.UserViewModel
import com.obvinix.ven.ui.restore.viewmodel.RestoreViewModel
import com.obvinix.ven.ui.result.ResutActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Composable：Old Photo Restore 页面
 */
@Composable
fun OldPhotoRestorePage() {
    val context = LocalContext.current
    // Work launched from the button runs in this scope, so it is cancelled if the page leaves
    // composition.
    val coroutineScope = rememberCoroutineScope()
    val event = rememberLifecycleEvent()
    // Shared holder for path, size, divisor and resolution index, passed on to `onRestoreClick` so
    // the click uses the same values the page shows.
    val imageConfig = LocalStringHolder.localText.current
    // Each view model is scoped to the hosting activity when one is found; otherwise it stays null
    // and every use below is null-guarded, except `loadingViewModel!!` in `onRestoreClick`.
    val hostActivity: FragmentActivity? = ContextUtils.findActivity(context)
    val userViewModel = hostActivity?.let { viewModel<UserViewModel>(viewModelStoreOwner = it) }
    val restoreViewModel = hostActivity?.let { viewModel<RestoreViewModel>(viewModelStoreOwner = it) }
    val loadingViewModel = hostActivity?.let { viewModel<LoadingDialogViewModel>(viewModelStoreOwner = it) }
    // Coin cost of the current resolution; it starts at 30, the FHD cost, until the resolution
    // effect runs.
    val coinCost = remember { mutableIntStateOf(30) }
    // Starts from the cached subscription so a balance exists before `refreshUserSub` returns.
    val subscription = remember { mutableStateOf<UserSubData?>(DataHelper.userSubData) }
    // Order matters: position 0/1/2 must match the resolution index used by the cost `when`, the
    // analytics label and `list[imageConfig.getResolutionIndex()]`; `third` is the short-side threshold in
    // pixels.
    val list =
        listOf(
            Triple(
                    "HD",
                    stringResource(StringResources.hd),
                    AppConstants.hdResolution.second,
                ),
            Triple(
                    "FHD",
                    stringResource(StringResources.full_hd),
                    AppConstants.fullHdResolution.second,
                ),
            Triple(
                    "UHD",
                    stringResource(StringResources.ultra_hd),
                    AppConstants.ultraHdResolution.second,
                ),
        )
    // 读取图片尺寸（按方向修正），并按短边选择默认分辨率
    LaunchedEffect(Unit) {
        val size = ImageSizeHelper.sizeOf(imageConfig.getImagePath())
        val rotated = ImageUtils.needsOrientationFix(imageConfig.getImagePath())
        // When the file needs an orientation fix, width and height are swapped, e.g. a stored
        // [4000, 3000] becomes [3000, 4000].
        val fixed = if (rotated) intArrayOf(size[1], size[0]) else size
        imageConfig.setSize(fixed)
        // Divisor is 2 when the short side exceeds 1440 (3000x4000 gives 2) and 1 otherwise
        // (1080x1920 gives 1).
        imageConfig.setDivisor(if (minOf(imageConfig.getImageSize()[0], imageConfig.getImageSize()[1]) > 1440) 2 else 1)
    }
    LaunchedEffect(event) {
        // Refreshing on every resume keeps the coin balance current after the user returns to this
        // page.
        if (event == Lifecycle.Event.ON_RESUME) {
            userViewModel?.refreshUserSub()
        }
    }

    val fetchedSub = userViewModel?.userSubState?.value
    LaunchedEffect(fetchedSub) {
        // Null emissions are ignored, so the cached subscription stays in place until real data
        // arrives.
        if (fetchedSub != null) {
            subscription.value = fetchedSub
        }
    }

    // Reading `.value` here subscribes the page to result changes, which re-keys the effect below.
    val resultPath = restoreViewModel?.resultUrl?.value
    
    LaunchedEffect(resultPath) {
        if (restoreViewModel != null && resultPath != null) {
            // A blank path does nothing; because the effect is keyed on the path, the result
            // activity opens once per new path.
            if (resultPath.isNotBlank()) {
                
                val activity: FragmentActivity? = ContextUtils.findActivity(context)
                activity?.supportFragmentManager?.let {
                    LoadingPeFragment.dismissSafely(it)
                }
                ResutActivity.Launcher.launch(
                    context,
                    imageConfig.getImagePath(),
                    resultPath,
                    AiTaskTypes.AiModelTypes.Old_Photo_Restore,
                    false,
                    false,
                    false,
                    null,
                    true,
                    null,
                )
            }
        }
    }

    // Re-keyed on the index, so the cost only updates when the selection changes.
    LaunchedEffect(imageConfig.getResolutionIndex()) {
        // Maps index to cost: 0 gives 20, 1 gives 30, 2 gives 40; any other index leaves the
        // previous cost.
        when (imageConfig.getResolutionIndex()) {
            0 /** HD */ -> coinCost.intValue = 20
            1 /** FHD */ -> coinCost.intValue = 30
            2 /** UHD */ -> coinCost.intValue = 40
        }
    }
    
    Column(
        modifier = Modifier
            .fillMaxSize()
            .statusBarsPadding(),
        verticalArrangement = Arrangement.Top,
    ) {
        // 顶部栏
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp)
                .padding(horizontal = 12.dp),
        ) {
            Image(
                painter = painterResource(id = DrawableRes.svg_back),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .antiShakeClick{
                        // Closes the hosting activity.
                        finishActivity(context)
                    },
            )
            Text(
                text = stringResource(StringResources.flux_old_photo_restore_key),
                color = ThemeColors.primaryText(),
                fontSize = 18.sp,
                fontWeight = FontWeight.W700,
                // 顶部栏内水平居中（相对整行）
                modifier = Modifier.align(Alignment.Center),
            )
        }
        // 图片区域（自适应填充剩余高度）
        Box(modifier = Modifier
            .fillMaxWidth()
            .weight(1f)) {
            // Rebuilt on each recomposition from the current path.
            val imageRequest =
                ImageRequest.Builder(context)
                    .data(imageConfig.getImagePath())
                    .build()
            AsyncImage(
                model = imageRequest,
                contentDescription = "",
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Fit,
            )
            // Bottom-end badge showing the oriented dimensions; it updates once the size effect
            // has stored them.
            Box(
                modifier = Modifier
                    .background(
                        color = ThemeColors.labelBackground(),
                        shape = RoundedCornerShape(topStart = 8.dp)
                    )
                    .padding(start = 9.dp, end = 7.dp, top = 12.dp, bottom = 11.dp)
                    .align(Alignment.BottomEnd)
            ) {
                Text(
                    text = String.format(stringResource(StringResources.original), "${imageConfig.getImageSize()[0]}x${imageConfig.getImageSize()[1]}"),
                    color = ThemeColors.primaryText(),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.W400
                )
            }
        }
        
        // 底部参数区域
        Spacer(modifier = Modifier.height(72.dp))
        
        // 三种分辨率 Item
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 30.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            // An option counts as original when the image's short side is at most its threshold,
            // or always for index 2. For example, with a short side of 1000 and a threshold of
            // 1080, the option is flagged.
            list.forEachIndexed { index, option ->
                ResolutionItem(
                    index = index,
                    option = option,
                    isOriginal = minOf(imageConfig.getImageSize()[0], imageConfig.getImageSize()[1]) <= option.third || index == 2,
                )
            }
        }
        
        Spacer(modifier = Modifier.height(48.dp))
        
        // 底部按钮
        Box(
            modifier = Modifier
                .navigationBarsPadding()
                .padding(start = 12.dp, end = 12.dp, bottom = 20.dp)
                .fillMaxWidth()
                .height(56.dp)
                .background(
                    brush = Brush.horizontalGradient(
                        colorStops = arrayOf(
                            0.5f to ThemeColors.gradientStart(),
                            1.0f to ThemeColors.gradientEnd(),
                        ),
                    ),
                    RoundedCornerShape(16.dp),
                )
                .antiShakeClick(onClick = {
                    onRestoreClick(
                        subscription = subscription,
                        coinCost = coinCost,
                        context = context,
                        coroutineScope = coroutineScope,
                        imageConfig = imageConfig,
                        list = list,
                        restoreViewModel = restoreViewModel,
                        loadingViewModel = loadingViewModel,
                    )
                }),
        ) {
            // Button content: label, coin icon, and the current cost from `coinCost`.
            Row(
                modifier = Modifier.align(Alignment.Center),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(StringResources.trynow),
                    color = ThemeColors.primaryText(),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.W600
                )
                Spacer(modifier = Modifier.width(16.dp))
                Image(
                    painter = painterResource(id = DrawableIds.icon_gold),
                    contentDescription = null,
                    modifier = Modifier.size(18.dp))
                Spacer(modifier = Modifier.width(4.dp))
                Text(
                    text = "${coinCost.intValue}",
                    color = ThemeColors.primaryText(),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.W400
                )
            }
        }
    }
}

/** 底部按钮点击触发执行逻辑 */
private fun onRestoreClick(
    subscription: MutableState<UserSubData?>,
    coinCost: MutableIntState,
    context: Context,
    coroutineScope: CoroutineScope,
    imageConfig: ImageConfig,
    list: List<Triple<String, String, Int>>,
    restoreViewModel: RestoreViewModel?,
    loadingViewModel: LoadingDialogViewModel?,
) {
    // Missing subscription data counts as 0 coins, so the restore is blocked. The check is strict:
    // 25 coins against a cost of 30 stops here, while exactly 30 proceeds.
    val coins = subscription.value?.coins ?: 0
    if (coins < coinCost.intValue) {
        // Reported only on the insufficient-coins path, before the error toast.
        Analytics.report(
            context,
            AnalyticsEvent.Feature.Old_Photo_Restore,
            null,
            null,
            AnalyticsEvent.Category.FUNCTION,
            SubFunction.OldPhotoRestore,
            null,
            AnalyticsEvent.Action.PROCESS_OR_CREATE,
            AnalyticsEvent.Model.FLUX_KONTEXT_PRO,
            null
        ) 
        ToastHelper.show(
            message = StringResources.credits_are_not_enough,
            context = context,
            type = ToastType.ERROR
        )
        return
    }
    EventTracker.logEvent(context, PermissionType.currentType())
    val bundle = Bundle()
    // Analytics label for the selected index; an unknown index falls back to "full_hd".
    val resolutionLabel = when (imageConfig.getResolutionIndex()) {
        0 -> "hd"
        1 -> "full_hd"
        2 -> "ultra_hd"
        else -> "full_hd"
    }
    bundle.putString("Label1", resolutionLabel)
    EventTracker.logEventWithBundle(context, "Old_Photo_Restore_Button", bundle)
    // Scaling runs off the main thread. The UI steps are switched to Main first, so the loading
    // fragment appears before the heavy work starts.
    coroutineScope.launch(Dispatchers.Default) {
        withContext(Dispatchers.Main) {
            // `imagePath` is posted, while `loadingStage` is assigned directly, which is possible
            // here because this block runs on Main.
            loadingViewModel?.imagePath?.postValue(imageConfig.getImagePath())
            loadingViewModel?.loadingStage?.value = LoadingDialogViewModel.Companion.State.VE_Start
            val activity: FragmentActivity? = ContextUtils.findActivity(context)
            activity?.supportFragmentManager?.let {
                // Shown in the activity's loading container. The result effect later hides it
                // through the same fragment manager.
                LoadingPeFragment.show(
                    it,
                    ViewIds.loadingContainer,
                    AiTaskTypes.AiModelTypes.Old_Photo_Restore
                )
            }
        }
        // Short side of the oriented size, the same value used for `isOriginal` and the divisor.
        val initialMinSize = minOf(imageConfig.getImageSize()[0], imageConfig.getImageSize()[1])
        val selectedSize = list[imageConfig.getResolutionIndex()].third
        // Upscale factor used to reach the selected threshold. A short side of 1000 with threshold
        // 2000 gives 2.0; any short side at or above the threshold gives 1.0. Division is in
        // float, so the ratio is not truncated.
        val scaleRatio: Float =
            if (initialMinSize >= selectedSize) 1.0f else (selectedSize / initialMinSize.toFloat())
        // The scaled file's path is what `startRestore` receives, passed in both path arguments.
        val processedPath =
            ImageUtils.scaleImageFile(
                context,
                imageConfig.getImagePath(),
                AppConstants.fullHdResolution.third,
                AppConstants.hdResolution.third,
            )
        // Click time is recorded before the restore is started.
        DataHelper.saveFunClickTime(context)
        // The key is lowercased ("hd", "fhd", "uhd"). The target size is the oriented size times
        // the ratio, e.g. 1000x1500 at 2.0 becomes 2000x3000. `loadingViewModel` must be non-null here
        // because of `!!`.
        restoreViewModel?.startRestore(
            context,
            processedPath,
            processedPath,
            list[imageConfig.getResolutionIndex()].first.lowercase(),
            (imageConfig.getImageSize()[0] * scaleRatio).toInt(),
            (imageConfig.getImageSize()[1] * scaleRatio).toInt(),
            loadingViewModel!!,
        )
    }
}
