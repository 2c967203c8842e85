/*
 * Builds the screen shown after a result is saved. SaveTopView starts the save-and-report work in
 * a background coroutine on its first composition and draws a bar with back, home and, for some
 * model types, a feedback icon. SaveBomttomView draws a Continue button, an optional second button
 * and a VIP promotion card. Both read the same PlayerHolder from LocalPlayerHolder, so its name,
 * isCached flag and modelType decide which buttons appear and where they lead. Each click handler
 * launches its analytics tracker on Dispatchers.Default, then navigates on the calling thread,
 * usually finishing the current activity through findActivity.
 */
package unnamed

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obvinix.ven.common.composeUtils.antiShakeClick
import com.obvinix.ven.ui.filter.FilterActivity
import com.obvinix.ven.ui.generateVideo.ImageToVideoTemplePreViewActivity
import com.obvinix.ven.ui.main.MainActivity
import com.obvinix.ven.ui.photoenhance.PhotoEnhancerActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Stacks a share row, a row of one or two 56 dp buttons and the VIP card. Which second button is
 * shown is decided from playerHolder at composition time, so a change in isCached or modelType
 * only shows up if this is recomposed.
 */
@Composable
fun SaveBomttomView(
    saveState: MutableState<Boolean>
) {
    val context = LocalContext.current
    // darkOverride swaps every text on the VIP card between two string sets, for example
    // point_page_tips_1 instead of vip_tips_card_msg_1.
    val darkOverride = VenAppTheme.localDarkOverride.current
    val playerHolder = LocalPlayerHolder.current
    // The scope is tied to this composable's place in the composition and is cancelled when it
    // leaves. Every tracker launched from the click handlers below runs in it.
    val coroutineScope = rememberCoroutineScope()
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Spacer(modifier = Modifier.height(12.dp))
        ShareView1()
        Spacer(modifier = Modifier.height(32.dp))
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(start = 18.dp, end = 18.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // weight(1f) lets Continue fill the row when it is alone, and split it evenly with the
            // second button when that button, also weighted 1f, is added after a 12 dp spacer.
            Box(
                modifier = Modifier
                    .height(56.dp)
                    .weight(1f)
                    .background(
                        brush = Brush.horizontalGradient(
                            colors = listOf(
                                ThemeColors.gradientStart(),
                                ThemeColors.gradientEnd()
                            )
                        ),
                        shape = RoundedCornerShape(16.dp)
                    )
                    .antiShakeClick { onContinueClick(coroutineScope, context, playerHolder) },
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = stringResource(StringResources.continue_text),
                    color = ThemeColors.textPrimary(),
                    fontSize = 16.sp,
                    textAlign = TextAlign.Center,
                    style = VenAppTheme.defaultTextStyle.copy(fontWeight = FontWeight.W600)
                )
            }
            // A non-cached result, which SaveImageCoroutine copies to the gallery and labels
            // "video", always gets a second button. Its label and target depend only on whether
            // modelType is AI_Cutout.
            if (!playerHolder.isCached) {
                Spacer(modifier = Modifier.width(12.dp))
                Box(
                    modifier = Modifier
                        .border(
                            width = 2.dp,
                            brush = Brush.horizontalGradient(
                                colors = listOf(
                                    ThemeColors.gradientStart(),
                                    ThemeColors.gradientEnd()
                                )
                            ),
                            shape = RoundedCornerShape(16.dp)
                        )
                        .height(56.dp)
                        .weight(1f)
                        .antiShakeClick {
                            onEditClick(coroutineScope, playerHolder, context)
                        },
                    contentAlignment = Alignment.TopStart
                ) {
                    // AI_Cutout shows the al_video_enhance label, and onEditClick then opens the
                    // FACE_VE model. Every other type shows the filter label, and onEditClick
                    // opens the filter screen instead.
                    Text(
                        text = if (playerHolder.modelType == AiModelTypes.AI_Cutout) stringResource(
                            StringResources.al_video_enhance
                        ) else stringResource(StringResources.fillter_function_text),
                        modifier = Modifier.align(Alignment.Center),
                        color = ThemeColors.textPrimary(),
                        fontSize = 16.sp,
                        style = VenAppTheme.defaultTextStyle.copy(fontWeight = FontWeight.W600)
                    )
                }
            } else {
                // A cached result, labelled "picture" when saved, gets a second button only for
                // BW_VE and Old_Photo_Restore. For any other type the when adds nothing, and
                // Continue is the sole full-width button.
                when (playerHolder.modelType) {
                    AiModelTypes.BW_VE -> {
                        Spacer(modifier = Modifier.width(12.dp))
                        Box(
                            modifier = Modifier
                                .border(
                                    width = 2.dp,
                                    brush = Brush.horizontalGradient(
                                        colors = listOf(
                                            ThemeColors.gradientStart(),
                                            ThemeColors.gradientEnd()
                                        )
                                    ),
                                    shape = RoundedCornerShape(16.dp)
                                )
                                .height(56.dp)
                                .weight(1f)
                                .antiShakeClick {
                                    // BW_VE sends the same file on to the photo enhancer with
                                    // SPEED_VE.
                                    onEnhanceClick(context, playerHolder)
                                },
                            contentAlignment = Alignment.TopStart
                        ) {
                            Text(
                                text = stringResource(StringResources.enhance_this_photo),
                                modifier = Modifier.align(Alignment.Center),
                                color = ThemeColors.textPrimary(),
                                fontSize = 16.sp,
                                style = VenAppTheme.defaultTextStyle.copy(fontWeight = FontWeight.W600)
                            )
                        }
                    }
                    AiModelTypes.Old_Photo_Restore -> {
                        Spacer(modifier = Modifier.width(12.dp))
                        Box(
                            modifier = Modifier
                                .border(
                                    width = 2.dp,
                                    brush = Brush.horizontalGradient(
                                        colors = listOf(
                                            ThemeColors.gradientStart(),
                                            ThemeColors.gradientEnd()
                                        )
                                    ),
                                    shape = RoundedCornerShape(16.dp)
                                )
                                .height(56.dp)
                                .weight(1f)
                                .antiShakeClick {
                                    // Old_Photo_Restore sends the file on to the template preview
                                    // screen.
                                    onTemplateClick(context, playerHolder)
                                },
                            contentAlignment = Alignment.TopStart
                        ) {
                            Text(
                                text = stringResource(StringResources.old_photo_revival),
                                modifier = Modifier.align(Alignment.Center),
                                color = ThemeColors.textPrimary(),
                                fontSize = 16.sp,
                                style = VenAppTheme.defaultTextStyle.copy(fontWeight = FontWeight.W600)
                            )
                        }
                    }
                    else -> {}
                }
            }
        }

        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(20.dp)
        )

        // The whole card is one click target. The Box overlays the 175 dp background image, a text
        // column aligned to its left centre, and a badge aligned to its top end.
        // navigationBarsPadding keeps the card above the system navigation bar.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(start = 24.dp, end = 24.dp)
                .navigationBarsPadding()
                .antiShakeClick {
                    onVipCardClick(context, playerHolder)
                },
            contentAlignment = Alignment.TopStart
        ) {
            Image(
                painter = painterResource(id = DrawableIds.fun_vip_card_img),
                contentDescription = null,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(175.dp),
            )
            Column(
                modifier = Modifier
                    .wrapContentSize()
                    .align(Alignment.CenterStart)
                    .padding(start = 26.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Image(painter = painterResource(id = DrawableIds.app_name_img), contentDescription = null)
                Spacer(
                    modifier = Modifier.height(16.dp)
                )
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Image(
                        painter = painterResource(id = DrawableRes.svg_icon_selected_white),
                        contentDescription = null,
                        modifier = Modifier.padding(end = 7.dp)
                    )
                    // Each of the three tip rows picks its string from darkOverride the same way,
                    // so both string sets must keep three matching entries.
                    Text(
                        text = stringResource(if (darkOverride) StringResources.point_page_tips_1 else StringResources.vip_tips_card_msg_1),
                        color = ThemeColors.textSecondary(),
                        fontSize = 12.sp,
                        style = VenAppTheme.defaultTextStyle.copy(fontWeight = FontWeight.W400)
                    )
                }
                Spacer(
                    modifier = Modifier.height(12.dp)
                )
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Image(
                        painter = painterResource(id = DrawableRes.svg_icon_selected_white),
                        contentDescription = null,
                        modifier = Modifier.padding(end = 7.dp)
                    )
                    Text(
                        text = stringResource(if (darkOverride) StringResources.point_page_tips_2 else StringResources.sub_page_tips_2),
                        color = ThemeColors.textSecondary(),
                        fontSize = 12.sp,
                        style = VenAppTheme.defaultTextStyle.copy(fontWeight = FontWeight.W400)
                    )
                }
                Spacer(
                    modifier = Modifier.height(12.dp)
                )
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Image(
                        painter = painterResource(id = DrawableRes.svg_icon_selected_white),
                        contentDescription = null,
                        modifier = Modifier.padding(end = 7.dp)
                    )
                    Text(
                        text = stringResource(if (darkOverride) StringResources.fast_best_video else StringResources.vip_tips_card_msg_3),
                        color = ThemeColors.textSecondary(),
                        fontSize = 12.sp,
                        style = VenAppTheme.defaultTextStyle.copy(fontWeight = FontWeight.W400)
                    )
                }
            }
            // align puts the badge at the card's top end, and offset then moves it 11 dp left and
            // 15 dp down from that corner. The offset is a pure draw shift and does not change the
            // Box's measured size.
            Row(
                modifier = Modifier
                    .offset(x = (-11).dp, y = 15.dp)
                    .wrapContentSize()
                    .background(
                        brush = Brush.horizontalGradient(
                            colors = listOf(
                                ThemeColors.vipBadgeStart(),
                                ThemeColors.vipBadgeEnd()
                            )
                        ),
                        shape = RoundedCornerShape(31.dp)
                    )
                    .padding(start = 6.dp, end = 8.dp, top = 6.dp, bottom = 6.dp)
                    .align(Alignment.TopEnd),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    painter = painterResource(id = DrawableRes.svg_icon_vip_black),
                    contentDescription = null,
                    modifier = Modifier.padding(end = 4.dp)
                )
                // The badge text follows darkOverride as well, switching between more_credits and
                // activate_VIP.
                Text(
                    text = stringResource(if (darkOverride) StringResources.more_credits else StringResources.activate_VIP),
                    color = ThemeColors.vipTextColor(),
                    fontSize = 10.sp,
                    style = VenAppTheme.defaultTextStyle.copy(fontWeight = FontWeight.W600)
                )
            }
            Spacer(
                modifier = Modifier
                    .navigationBarsPadding()
                    .height(48.dp)
            )
        }
    }
}

/**
 * Draws the 48 dp top bar and starts the save. Because the effect is keyed on Unit, playerHolder,
 * darkOverride and context are captured once, and later changes to them do not start another save.
 */
@Composable
fun SaveTopView(
    saveState: MutableState<Boolean>
) {
    val context = LocalContext.current
    val playerHolder = LocalPlayerHolder.current
    val coroutineScope = rememberCoroutineScope()
    val darkOverride = VenAppTheme.localDarkOverride.current
    // Saving and reporting run once when the view enters the composition
    LaunchedEffect(Unit) {
        // The work goes into the remembered scope on Dispatchers.Default, so the effect block
        // returns at once. SaveImageCoroutine switches to Main by itself for the rating dialog.
        coroutineScope.launch(Dispatchers.Default) {
            SaveImageCoroutine.run(playerHolder, darkOverride, context)
        }
    }
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(48.dp)
            .padding(start = 12.dp, end = 12.dp),
        contentAlignment = Alignment.TopStart
    ) {
        Image(
            painter = painterResource(id = DrawableRes.svg_back),
            contentDescription = "finish",
            modifier = Modifier
                .align(Alignment.CenterStart)
                .antiShakeClick {
                    onBackClick(playerHolder, context, saveState, coroutineScope)
                }
        )
        // The saved_to_album title is hidden for Ai_Human_Temple, Ai_Human_Custom, AI_ImageToVideo
        // and AI_TextToVideo. SaveImageCoroutine also skips the album save for these four types.
        if (playerHolder.modelType !in listOf(
                AiModelTypes.Ai_Human_Temple,
                AiModelTypes.Ai_Human_Custom,
                AiModelTypes.AI_ImageToVideo,
                AiModelTypes.AI_TextToVideo
            )
        ) {
            Text(
                text = stringResource(StringResources.saved_to_album),
                modifier = Modifier.align(Alignment.Center),
                color = ThemeColors.textPrimary(),
                fontSize = 18.sp,
                style = VenAppTheme.defaultTextStyle.copy(fontWeight = FontWeight.W700)
            )
        }
        // The feedback icon appears only for AI_TextToVideo, AI_ImageToVideo and Nano_Banana.
        // AiFeedbackDialog is composed here and returns the flag that the icon's click sets to
        // true. The 54 dp end padding keeps the icon left of the home icon at CenterEnd.
        if (playerHolder.modelType == AiModelTypes.AI_TextToVideo || playerHolder.modelType == AiModelTypes.AI_ImageToVideo || playerHolder.modelType == AiModelTypes.Nano_Banana) {
            val state = AiFeedbackDialog()
            Image(
                painter = painterResource(id = DrawableRes.svg_ai_warrn_icon),
                contentDescription = "back home",
                modifier = Modifier
                    .padding(end = 54.dp)
                    .align(Alignment.CenterEnd)
                    .antiShakeClick {
                        showExitWarning(state)
                    }
            )
        }
        // The home icon is shown for every model type and does the same as Continue: it tracks,
        // starts MainActivity with 0 and finishes this activity.
        Image(
            painter = painterResource(id = DrawableRes.svg_icon_come_back_home),
            contentDescription = "back home",
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .antiShakeClick {
                    onHomeBackClick(coroutineScope, context, playerHolder)
                }
        )
    }
}

/**
 * The tracker is launched before navigating, and the handler does not wait for it. MainActivity is
 * started with 0, then the current activity is finished if one can be found from context.
 */
private fun onContinueClick(coroutineScope: CoroutineScope, context: Context, playerHolder: PlayerHolder) {
    coroutineScope.launch(Dispatchers.Default) { ContinueClickTracker.track(context, playerHolder) }
    MainActivity.start(context, 0)
    context.findActivity()?.finish()
}

/**
 * Tracks the click, then either opens the filter screen or, for AI_Cutout, launches the FACE_VE
 * model. In both cases the current activity is finished afterwards.
 */
private fun onEditClick(coroutineScope: CoroutineScope, playerHolder: PlayerHolder, context: Context) {
    coroutineScope.launch(Dispatchers.Default) { CutoutClickTracker.track(context, playerHolder) }
    if (playerHolder.modelType != AiModelTypes.AI_Cutout) {
        // Opens the filter screen on the first child category of this material node
        val treeListDetail = MaterialRepository.findTreeDetail("68d10be355fbb91ab53686c5")
        // A missing tree node or missing children gives an empty list. childId and detailId then
        // fall back to empty strings.
        val secondLevelList = treeListDetail?.children ?: emptyList()
        val materialDataIdList = secondLevelList.map { it?.id }
        // Each child's category is looked up in order. A null child id is looked up as an empty
        // string, so this list keeps one entry per child, aligned with materialDataIdList.
        val categoryBeanList = materialDataIdList.map { MaterialRepository.getCategoryBean(it ?: "") }
        // For example, children [A, B] where A's category list holds items [x, y] give childId A
        // and detailId x. Nothing opens if name is null or VideoInfoReader returns null for it.
        playerHolder.name?.let {
            val videoInfo = VideoInfoReader.read(it)
            videoInfo?.let { v ->
                openFilterActivity(
                    context = context,
                    path = it,
                    childId = materialDataIdList.firstOrNull() ?: "",
                    detailId = categoryBeanList.firstOrNull()?.list?.firstOrNull()?.id ?: "",
                    videoInfo = v
                )
            }
        }
    } else {
        VideoModelCatalog.launchModel(context, AiModelTypes.FACE_VE)
    }
    // This runs on both branches, so the save screen closes even when no filter screen was
    // started.
    context.findActivity()?.finish()
}

private fun onEnhanceClick(context: Context, playerHolder: PlayerHolder) {
    // playerHolder.name must be non-null, because !! throws otherwise. The file is passed to the
    // photo enhancer with SPEED_VE.
    PhotoEnhancerActivity.start(context, playerHolder.name!!, AiModelTypes.SPEED_VE)
    context.findActivity()?.finish()
}

private fun onTemplateClick(context: Context, playerHolder: PlayerHolder) {
    // Passes the fixed secondKeys and childKeys values, together with the result path, to the
    // template preview screen. As with onEnhanceClick, name must be non-null.
    val secondKeys = "68d10be355fbb91ab53686b1"
    val childKeys = "68d10be455fbb91ab53687fe"
    val path = playerHolder.name!!
    ImageToVideoTemplePreViewActivity.start(context, secondKeys, childKeys, path)
    context.findActivity()?.finish()
}

private fun onVipCardClick(context: Context, playerHolder: PlayerHolder) {
    // The model type is mapped to a sub-function once. That value fills the event's first category
    // value and, through toCategory, its second category. The Save action is logged with the
    // export-complete page card placement.
    val subFunction = playerHolder.modelType.toSubFunction()
    Analytics.trackEvent(
        context = context,
        action = AnalyticsEvent.Action.Save,
        category1 = AnalyticsEvent.Category.FUNCTION,
        category1Value = subFunction,
        category2 = subFunction.toCategory(),
        placement = AnalyticsEvent.Placement.EXPORT_COMPLETE_PAGE_CARD
    )
}

private fun onBackClick(playerHolder: PlayerHolder, context: Context, state: MutableState<Boolean>, coroutineScope: CoroutineScope) {
    // These model types close the screen; all others only reset the save state
    when (playerHolder.modelType) {
        AiModelTypes.AI_Cutout,
        AiModelTypes.Ai_Human_Temple,
        AiModelTypes.Ai_Human_Custom,
        AiModelTypes.AI_ImageToVideo,
        AiModelTypes.AI_TextToVideo,
        AiModelTypes.Nano_Banana -> context.findActivity()?.finish()
        else -> state.value = false
    }
    // Tracking is launched after either branch, so it runs whether the activity was finished or
    // only the state was reset.
    coroutineScope.launch(Dispatchers.Default) { BackClickTracker.track(context, playerHolder) }
}

/**
 * Setting the flag returned by AiFeedbackDialog is all this does. The composable that owns that
 * state reacts to the change.
 */
private fun showExitWarning(state: MutableState<Boolean>) {
    state.value = true
}

private fun onHomeBackClick(coroutineScope: CoroutineScope, context: Context, playerHolder: PlayerHolder) {
    coroutineScope.launch(Dispatchers.Default) { HomeBackTracker.track(context, playerHolder) }
    MainActivity.start(context, 0)
    context.findActivity()?.finish()
}

/**
 * Sends the path, both ids and the VideoInfo serialized to JSON by the shared Gson instance as
 * string extras. FilterActivity can read them only under these exact keys.
 */
private fun openFilterActivity(context: Context, path: String, childId: String, detailId: String, videoInfo: VideoInfo) {
    val intent = Intent(context, FilterActivity::class.java).apply {
        putExtra("path", path)
        putExtra("childId", childId)
        putExtra("detailId", detailId)
        putExtra("videoData", GsonProvider.gson().toJson(videoInfo))
    }
    // The intent is started from the Activity found for context. If none is found, nothing is
    // started.
    context.findActivity()?.startActivity(intent)
}
