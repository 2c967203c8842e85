/*
 * Renders a recommendation dialog body as a swipeable card pager of feature pages with a close
 * button, plus a gradient "try it now" button that starts whichever feature the current page
 * shows. The class holds every dependency it needs: launchers, scope, shared state holders and the
 * view model. Calling it as a composable draws the UI. Three MutableState holders are shared with
 * the caller: pressedState tracks touches on the pager and button, loadingState marks a running
 * preview load, and visibleState controls whether the dialog is shown. The button's click maps the
 * current page to a config and branches on its function string to open an activity, a media
 * picker, login, or a preview load.
 */
package com.obvinix.ven.common.composeDialog.discord

import android.content.Context
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.FragmentActivity
import com.obvinix.ven.R
import com.obvinix.ven.common.composeUtils.antiShakeClick
import com.obvinix.ven.common.utils.DataHelper
import com.obvinix.ven.model.config.NewFunDialogConfigModel
import com.obvinix.ven.model.nanobanana.NanoLangString
import com.obvinix.ven.model.newMaterial.CategoryDetail
import android.content.Intent
import androidx.activity.result.ActivityResult
import com.obvinix.ven.ui.aihuman.AiHumanCustomActivity
import com.obvinix.ven.ui.generateVideo.GenerateVideoActivity
import com.obvinix.ven.ui.main.viewmodel.NewMaterialViewModel
import com.obvinix.ven.ui.videoenhance.VideoEnhanceActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import unnamed.ButtonGradientEnd
import unnamed.ButtonGradientStart
import unnamed.ButtonTextColor
import unnamed.AiTaskTypes
import unnamed.DialogHelper
import kotlinx.coroutines.Dispatchers

/**
 * Pages and featureItems are read together. The button indexes featureItems by the current page
 * modulo pages.size, so pages must not be empty, because a modulo by zero throws.
 */
class RecommendContent(
    private val featureItems: List<NewFunDialogConfigModel>,
    private val pagerState: PagerState,
    private val pages: List<CategoryDetail?>,
    private val context: Context,
    private val scope: CoroutineScope,
    private val cutoutLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    private val mediaLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    private val loadingState: MutableState<Boolean>,
    private val materialViewModel: NewMaterialViewModel?,
    private val homeNavigator: AiTaskTypes,
    private val previewPagerState: PagerState,
    private val restoreLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    private val pressedState: MutableState<Boolean>,
    private val categoryItems: List<NanoLangString>,
    private val visibleState: MutableState<Boolean>
) {

    /**
     * The operator lets callers draw the dialog with instance(). It reads only constructor state,
     * so any change to what is shown has to come through the passed-in states and lists.
     */
    @Composable
    operator fun invoke() {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top
        ) {

            Box(
                modifier = Modifier
                    .width(361.dp)
                    .height(524.dp)
                    .clip(RoundedCornerShape(20.dp))
            ) {
                // Every page is kept composed beyond the viewport, because beyondViewportPageCount
                // equals the page count. Swiping is enabled only when there is more than one page,
                // so a single card cannot be dragged.
                HorizontalPager(
                    state = pagerState,
                    modifier = Modifier
                        .pointerInput(Unit) {
                            // pressedState becomes true on touch-down and false once
                            // tryAwaitRelease returns on release or cancel. The Unit key keeps the
                            // gesture detector from restarting on recomposition.
                            detectTapGestures(onPress = {
                                pressedState.value = true
                                tryAwaitRelease()
                                pressedState.value = false
                            })
                        },
                    beyondViewportPageCount = pages.size,
                    userScrollEnabled = pages.size > 1,
                    pageContent = { index ->
                        with(CategoryPageContent(pages.filterNotNull(), featureItems, categoryItems)) { Content(index) }
                    }
                )
                // The page indicator is drawn only for two or more pages. It is lifted 120dp above
                // the card's bottom edge so it sits over the card content.
                if (pages.size > 1) {
                    bannerIndicatorDirect(
                        pagerState,
                        pages.size,
                        Modifier
                            .align(Alignment.BottomCenter)
                            .offset(y = (-120).dp)
                    )
                }
                // Tapping close only flips visibleState to false. The caller's state decides
                // whether the dialog actually disappears.
                Image(
                    painter = painterResource(id = R.drawable.svg_icon_close_bg_black30),
                    contentDescription = "close",
                    modifier = Modifier
                        .padding(16.dp)
                        .clickable { visibleState.value = false }
                )

            }
            Spacer(modifier = Modifier.height(24.dp))
            Box(
                modifier = Modifier
                    .height(56.dp)
                    .width(200.dp)
                    .background(
                        brush = Brush.horizontalGradient(
                            0.5f to ButtonGradientStart,
                            1.0f to ButtonGradientEnd
                        ),
                        shape = RoundedCornerShape(32.dp)
                    )
                    .antiShakeClick {
                        // The button sets pressedState before it dispatches and clears it after.
                        // Both writes happen in the same click call, and launched coroutines do
                        // not hold the flag.
                        pressedState.value = true
                        // With 3 pages and currentPage 4, the index is 4 % 3 = 1, so the config
                        // comes from featureItems[1].
                        val config = featureItems[pagerState.currentPage % pages.size]
                        // The branch is chosen by exact string match on function. Any unmatched or
                        // null value falls to the empty else branch and does nothing.
                        when (config?.function) {
                            "Color Enhance" -> VideoEnhanceActivity.launch(context, 6)

                            "Old photo restore" -> {
                                // Not logged in: ask for login first
                                if (DataHelper.getUserInfo() == null) {
                                    // Login-gated branches cast context to FragmentActivity, so
                                    // this content must be hosted by one or the cast throws.
                                    DialogHelper.showLogin(context as FragmentActivity)
                                    // Returning here leaves the click early, so the pressedState
                                    // flag is cleared on this path before returning.
                                    pressedState.value = false
                                    return@antiShakeClick
                                }
                                // The picker is launched from a coroutine on this scope rather
                                // than inline. It only requests images.
                                scope.launch(Dispatchers.Default) {
                                    RequestMediaPermissionThenPick(context, restoreLauncher)
                                }
                            }

                            "4K Enlage" -> VideoEnhanceActivity.launch(context, 7)

                            "Movie Restoration" -> VideoEnhanceActivity.launch(context, 2)

                            "Nano_Banana" -> {
                                // An empty, non-null category means the feature has no material
                                // list, so it opens directly. A null or non-empty category goes to
                                // loading a preview instead.
                                val category = config.category
                                if (category != null && category.isEmpty()) {
                                    // For the empty case, this hides the dialog and resets the
                                    // preview pager to its first page.
                                    scope.launch(Dispatchers.Main) {
                                        visibleState.value = false
                                        previewPagerState.scrollToPage(0)
                                    }
                                } else {
                                    // loadingState is raised before loadPreview and lowered after
                                    // it in the same coroutine. If loadPreview throws, the flag
                                    // stays true.
                                    scope.launch(Dispatchers.IO) {
                                        LoadPreviewAndOpen(loadingState, config, materialViewModel, context)
                                    }
                                }
                            }

                            "Colorize" -> VideoEnhanceActivity.launch(context, 8)

                            "Internet Video Restoration" -> VideoEnhanceActivity.launch(context, 3)

                            "AI_Video_Generate" -> {
                                // The same empty-category rule applies here. An empty category
                                // starts video generation directly, and anything else loads the
                                // preview through the view model.
                                val category = config.category
                                if (category != null && category.isEmpty()) {
                                    GenerateVideoActivity.start(context)
                                } else {
                                    scope.launch(Dispatchers.IO) {
                                        LoadCategoryAndPreview(loadingState, config, materialViewModel, context)
                                    }
                                }
                            }

                            "Digital_Human" -> {
                                // The same rule applies once more. An empty category opens the
                                // custom digital-human screen, and anything else loads its
                                // preview.
                                val category = config.category
                                if (category != null && category.isEmpty()) {
                                    AiHumanCustomActivity.start(context)
                                } else {
                                    scope.launch(Dispatchers.IO) {
                                        digitalHumanPreviewLoader(loadingState, config, materialViewModel, context)
                                    }
                                }
                            }

                            "Landscape Enhance" -> VideoEnhanceActivity.launch(context, 4)

                            "Low-light Enhance" -> VideoEnhanceActivity.launch(context, 5)

                            "Download" -> {
                                // Download requires a signed-in user, like the other picker
                                // branches. Without one, the login flow runs and no picker opens.
                                if (DataHelper.getUserInfo() == null) {
                                    DialogHelper.showLogin(context as FragmentActivity)
                                    pressedState.value = false
                                    return@antiShakeClick
                                }
                                // This branch shares mediaLauncher with AI_Removal but allows both
                                // images and videos, so the launcher's result handler receives
                                // either kind.
                                scope.launch(Dispatchers.Default) {
                                    waterRemoveAllPermissionCheck(context, mediaLauncher)
                                }
                            }

                            "AI_Cutout" -> {
                                // Cutout uses its own launcher, so its picked image goes to a
                                // separate result callback from the general media picker.
                                if (DataHelper.getUserInfo() == null) {
                                    DialogHelper.showLogin(context as FragmentActivity)
                                    pressedState.value = false
                                    return@antiShakeClick
                                }
                                scope.launch(Dispatchers.Default) {
                                    cutoutPermissionCheck(context, cutoutLauncher)
                                }
                            }

                            "Text_to_Video" -> GenerateVideoActivity.start(context, false)

                            "Face Enhance" -> VideoEnhanceActivity.launch(context, 1)

                            "AI_Removal" -> {
                                // AI_Removal reuses mediaLauncher with an image-only filter and
                                // the same login gate as Download.
                                if (DataHelper.getUserInfo() == null) {
                                    DialogHelper.showLogin(context as FragmentActivity)
                                    pressedState.value = false
                                    return@antiShakeClick
                                }
                                scope.launch(Dispatchers.Default) {
                                    waterRemovePermissionCheck(context, mediaLauncher)
                                }
                            }

                            "Animal Enhance" -> VideoEnhanceActivity.launch(context, 9)

                            else -> {}
                        }
                        // This runs only when no login branch has returned early. It clears the
                        // flag set at the start of the click.
                        pressedState.value = false
                    }
            ) {
                // The label and arrow are centred in the fixed 200 by 56 dp button, laid out left
                // to right.
                Row(
                    modifier = Modifier.align(Alignment.Center),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = stringResource(R.string.try_it_now),
                        color = ButtonTextColor,
                        fontSize = 20.sp,
                        fontWeight = FontWeight.W700
                    )
                    // A 10dp gap separates the label from the arrow icon.
                    Spacer(modifier = Modifier.width(10.dp))
                    Image(
                        painter = painterResource(id = R.drawable.svg_icon_next_small),
                        contentDescription = "next",
                    )
                }

            }
        }
    }
}
