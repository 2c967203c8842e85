/*
 * Renders a screen for buying credit packs: it loads the prices once, lets the user pick one pack
 * in a grid, and starts a one-time purchase for it. The list, the selected pack and the loading
 * flag are remembered Compose state. The composable, its effects and its click callbacks all read
 * and write that same state through small private helpers. One effect loads the prices and logs a
 * page view. A second effect reacts to each change of `payViewModel.oneTimeState`. On a successful
 * result it finishes the activity, and for any nonzero result it logs the outcome. The buy button
 * logs a click, finds or refreshes the user, and calls `purchaseOneTime` while `loadingDialog` is
 * shown.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import androidx.compose.foundation.background
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.obvinix.ven.common.composeUtils.antiShakeClick
import com.obvinix.ven.common.utils.DataHelper
import com.obvinix.ven.ui.login.viewmodel.UserViewModel
import com.obvinix.ven.ui.pay.model.SubModel
import com.obvinix.ven.ui.pay.view.VideoView
import com.obvinix.ven.ui.pay.viewmodel.PayViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Drives the progress overlay drawn over the product grid. True hides the grid or the retry view
 * behind an opaque box.
 */
private fun setLoading(loading: MutableState<Boolean>, value: Boolean) {
    loading.value = value
}

/**
 * Takes the `PayViewModel` from the caller. `UserViewModel` is scoped to the hosting activity
 * instead, so it is shared with other screens of that activity.
 */
@Composable
fun PointsPage(payViewModel: PayViewModel) {
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    val activity = context.findActivity()
    // This is null when the context does not resolve to an activity. The purchase path then cannot
    // refresh the user and closes the loading dialog instead.
    val userViewModel = activity?.let { viewModel<UserViewModel>(viewModelStoreOwner = it) }
    val loadingDialog = rememberLoadingDialog()
    val errorVerifyPurchase = rememberTextState(stringResource(R.string.verify_order))
    // Null means the prices are not loaded yet or the last query returned null. The grid area then
    // shows the retry view instead of products.
    val subsList = remember { mutableStateOf<List<SubModel>?>(null) }
    val selectedSub = remember { mutableStateOf<SubModel?>(null) }
    // Starts as true, so the overlay covers the grid from the first frame until the initial query
    // finishes.
    val loading = remember { mutableStateOf(true) }

    // Holds the source, function, feature and model that opened this page. It fills the same
    // Label2, Label3, Label4 and Label9 fields in every analytics bundle sent from here.
    val currentEvent = LocalPointsEvent.current

    // Keyed on Unit, so this runs once when the page enters composition. It does not run again on
    // recomposition.
    LaunchedEffect(Unit) {
        // `saveLaunchDate` runs only when the flag is set and the stored date for that key has
        // changed. Repeat visits on the same date leave it untouched.
        if (DataHelper.getKeyFlag(context, "pointdiscord") && DataHelper.isLaunchDateChanged(
                context,
                "firstpointdiscord"
            )
        ) {
            DataHelper.saveLaunchDate(context, "firstpointdiscord")
        }
        setLoading(loading, true)
        // This is a suspend call, so the overlay set on the previous line stays up until it
        // returns.
        val subs = payViewModel.queryCreditPrices(context)
        // A null result leaves `subsList` null and the selection empty, which makes the grid area
        // fall back to the retry view.
        if (subs != null) {
            setSubModels(subsList, subs)
            // the third offer is preselected
            setSelectedSub(selectedSub, subs[2])
        }
        // The flag is cleared on both the success and null paths, so the overlay never stays stuck
        // after a failed query.
        setLoading(loading, false)

        // The page view is logged after the query has finished, whatever its outcome.
        EventTracker.logEventWithBundle(context, "View_Purchase_Page", Bundle().apply {
            putString("Label1", "credits_page")
            putString("Label2", EventTracker.getPayFromSource(currentEvent.source))
            putString("Label3", EventTracker.getFunctionName(currentEvent.function))
            putString("Label4", EventTracker.getFeatureKey(currentEvent.feature))
            putString("Label9", EventTracker.getModelName(currentEvent.model))
        })
    }

    // Keyed on the state value, so the effect reruns each time `oneTimeState` changes. Setting the
    // same value twice in a row does not retrigger it.
    LaunchedEffect(payViewModel.oneTimeState.value) {
        val status = payViewModel.oneTimeState.value
        // Status 1 is treated as a completed purchase. The coins are refreshed and the
        // activity finishes. The success flag cleared depends on whether the page was opened from
        // the first-open source.
        if (status == 1) {
            userViewModel?.fetchUserSubscription()
            context.findActivity()?.finish()

            if (currentEvent.source == AnalyticsEvent.Source.FIRSTOPEN) {
                EventTracker.clearEventFlag(context, PermissionType.firstOpenPurchaseSuccessEvent())
            } else {
                EventTracker.clearEventFlag(context, PermissionType.purchaseSuccessEvent())
            }
        }
        // Zero is taken as no result yet and logs nothing. Every other value produces one
        // Purchase_Result event.
        if (payViewModel.oneTimeState.value != 0) {
            val redBuilder = Bundle().apply {
                putString("Label1", "credits_page")
                putString("Label2", EventTracker.getPayFromSource(currentEvent.source))
                putString("Label3", EventTracker.getFunctionName(currentEvent.function))
                putString("Label4", EventTracker.getFeatureKey(currentEvent.feature))
            }

            // Maps the status to Label5. For example, 1 gives purchase_successful, 2 or 3 give
            // purchase_failed, 4 gives purchase_cancel, and any other nonzero value gives NONE.
            when (payViewModel.oneTimeState.value) {
                1 -> {
                    redBuilder.putString("Label5", "purchase_successful")
                }
                2, 3 -> {
                    redBuilder.putString("Label5", "purchase_failed")
                }
                4 -> {
                    redBuilder.putString("Label5", "purchase_cancel")
                }
                else -> {
                    redBuilder.putString("Label5", "NONE")
                }
            }

            // Translates the selected pack's goods id into a short credits label for Label6. An
            // unlisted id, or no selection at all, is logged as NONE.
            when (getSelectedSub(selectedSub)?.goods) {
                "ven_0117_credits_600" -> redBuilder.putString("Label6", "credits_600")
                "ven_0917_3600_credits" -> redBuilder.putString("Label6", "credits_3600")
                "ven_0917_6000_credits" -> redBuilder.putString("Label6", "credits_6000")
                "ven_0917_10800_credits" -> redBuilder.putString("Label6", "credits_10800")
                "ven_0917_22800_credits" -> redBuilder.putString("Label6", "credits_22800")
                "ven_0917_1800_credits" -> redBuilder.putString("Label6", "credits_1800")
                else -> redBuilder.putString("Label6", "NONE")
            }

            // Label9 is added after the switch blocks, so it is present whichever status or
            // product branch ran.
            redBuilder.putString("Label9", EventTracker.getModelName(currentEvent.model))

            EventTracker.logEventWithBundle(context, "Purchase_Result", redBuilder)
        }
    }

    // The full-screen root stacks two layers. The header with video and back controls is pinned to
    // the top, and the purchase column is pinned to the bottom, so on short screens the column can
    // draw over the header.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(ThemeColors.background())
    ) {
        // The header takes 45 percent of the root's height. On a 2000 px tall screen, that is 900
        // px of video area.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight(0.45f)
                .align(Alignment.TopCenter)
        ) {
            VideoView()

            // Drawn after `VideoView`, so it paints over the video and blends it into the page
            // background.
            Canvas(modifier = Modifier.fillMaxSize()) {
                // The gradient stays transparent over the top 30 percent and fades to the
                // background colour at the bottom edge. For a 900 px header, the fade runs from
                // 270 px down to 900 px.
                val gradient = Brush.verticalGradient(
                    colors = listOf(Color.Transparent, ThemeColors.background()),
                    startY = size.height * 0.3f,
                    endY = size.height
                )
                drawRect(gradient)
            }
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 12.dp, top = 60.dp, end = 12.dp)
            ) {
                // The back button logs a close event with the page context, then finishes the
                // hosting activity. No purchase state is cleared first.
                Image(
                    painterResource(R.drawable.svg_back_with_bg),
                    contentDescription = "back",
                    modifier = Modifier
                        .align(Alignment.CenterStart)
                        .antiShakeClick {
                            EventTracker.logEventWithBundle(context, "Sub_Page_Close", Bundle().apply {
                                putString("Label1", "credits_page")
                                putString("Label2", EventTracker.getPayFromSource(currentEvent.source))
                                putString("Label3", EventTracker.getFunctionName(currentEvent.function))
                                putString("Label4", EventTracker.getFeatureKey(currentEvent.feature))
                                putString("Label9", EventTracker.getModelName(currentEvent.model))
                            })
                            context.findActivity()?.finish()
                        }
                )
                Text(
                    text = stringResource(R.string.restore_purchase),
                    modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .antiShakeClick {
                            // Restoring runs in a coroutine on the main dispatcher, so the toast
                            // is shown on the UI thread after the suspend call returns.
                            coroutineScope.launch(Dispatchers.Main) {
                                // A true result shows a success toast. A false result shows a hint
                                // that nothing was found; either way the page stays open.
                                if (PurchaseRestorer.restore()) {
                                    ToastHelper.showToast(R.string.restore_purchase_successful, context, ToastType.SUCCESS)
                                } else {
                                    ToastHelper.showToast(R.string.no_subscriptions_found, context, ToastType.HINT)
                                }
                            }
                        },
                    color = ThemeColors.textPrimary(),
                    fontSize = 12.sp,
                    style = defaultTextStyle.copy(fontWeight = FontWeight.W400)
                )
            }
        }

        // Content is laid out top to bottom: the app name image, three benefit rows, the product
        // grid, the buy button, and the footer links.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 12.dp)
                .align(Alignment.BottomCenter),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            Image(painterResource(R.drawable.app_name_img), contentDescription = null, modifier = Modifier.padding(start = 4.dp, bottom = 12.dp))

            Row(modifier = Modifier.padding(start = 4.dp, bottom = 6.dp), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                Image(painterResource(R.drawable.svg_pay_icon_1), contentDescription = null)
                Text(
                    text = stringResource(R.string.point_page_tips_1),
                    modifier = Modifier.padding(start = 6.dp),
                    color = ThemeColors.textPrimary(),
                    fontSize = 14.sp,
                    style = defaultTextStyle.copy(fontWeight = FontWeight.W400)
                )
            }

            Row(modifier = Modifier.padding(start = 4.dp, bottom = 6.dp), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                Image(painterResource(R.drawable.svg_pay_icon_2), contentDescription = null)
                Text(
                    text = stringResource(R.string.point_page_tips_2),
                    modifier = Modifier.padding(start = 6.dp),
                    color = ThemeColors.textPrimary(),
                    fontSize = 14.sp,
                    style = defaultTextStyle.copy(fontWeight = FontWeight.W400)
                )
            }

            Row(modifier = Modifier.padding(start = 4.dp), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                Image(painterResource(R.drawable.svg_pay_icon_3), contentDescription = null)
                Text(
                    text = stringResource(R.string.fast_best_video),
                    modifier = Modifier.padding(start = 6.dp),
                    color = ThemeColors.textPrimary(),
                    fontSize = 14.sp,
                    style = defaultTextStyle.copy(fontWeight = FontWeight.W400)
                )
            }

            Spacer(Modifier.height(12.dp))

            // The fixed 250 dp height keeps the grid, the retry view and the loading overlay the
            // same size, so swapping between them does not shift the button below.
            Box(modifier = Modifier.fillMaxWidth().height(250.dp)) {
                // With a fixed three columns, a list of six packs fills two rows.
                getSubModels(subsList)?.let { subs ->
                    LazyVerticalGrid(
                        columns = GridCells.Fixed(3),
                        modifier = Modifier.fillMaxSize()
                    ) {
                        for (model in subs) {
                            item {
                                // Selection is compared by goods id rather than object identity,
                                // so a reloaded list still highlights the matching pack.
                                val isSelected = getSelectedSub(selectedSub)?.goods == model.goods
                                PointsProductView(isSelected, model, { setSelectedSub(selectedSub, model) })
                            }
                        }
                    }
                } ?: ErrorView(onRetry = {
                    coroutineScope.launch(Dispatchers.Main) {
                        // Retry repeats the initial load sequence without logging a page view. A
                        // null result again leaves the retry view in place.
                        setLoading(loading, true)
                        val subs = payViewModel.queryCreditPrices(context)
                        if (subs != null) {
                            setSubModels(subsList, subs)
                            // As on first load, the third pack of the reloaded list becomes the
                            // selection, replacing any earlier choice.
                            setSelectedSub(selectedSub, subs[2])
                        }
                        setLoading(loading, false)
                    }
                })

                // Drawn last inside the box with an opaque background, so it fully covers
                // whichever of grid or retry view is underneath.
                if (isLoading(loading)) {
                    Box(modifier = Modifier.fillMaxSize().background(ThemeColors.background())) {
                        CircularProgressIndicator(
                            color = Color.White,
                            modifier = Modifier
                                .align(Alignment.Center)
                                .size(36.dp),
                            trackColor = Color.White.withAlpha(0.1f),
                            strokeCap = StrokeCap.Round,
                        )
                    }
                }
            }

            // The buy button runs a sequence: show the dialog, log the click, check the selection,
            // resolve a user, then purchase. Each exit that does not reach `purchaseOneTime`
            // closes the dialog itself.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp)
                    .background(
                        Brush.horizontalGradient(
                            colors = listOf(ThemeColors.gradientStart(), ThemeColors.gradientEnd())
                        ),
                        shape = RoundedCornerShape(16.dp)
                    )
                    .antiShakeClick {
                        // The dialog is raised before the activity lookup. If `findActivity`
                        // returns null, the return on the next step leaves the dialog showing.
                        loadingDialog.value = true
                        val activity = context.findActivity() ?: return@antiShakeClick
                        // Main dispatcher, since the dialog state and the activity are used from
                        // this coroutine.
                        coroutineScope.launch(Dispatchers.Main) {
                            if (currentEvent.source == AnalyticsEvent.Source.FIRSTOPEN) {
                                // The click flag cleared depends on the entry source, mirroring
                                // the success flags cleared in the status effect.
                                EventTracker.clearEventFlag(context, PermissionType.firstOpenPurchaseClickEvent())
                            } else {
                                EventTracker.clearEventFlag(context, PermissionType.purchaseClickEvent())
                            }

                            val bundle = Bundle().apply {
                                putString("Label1", "credits_page")
                                putString("Label2", EventTracker.getPayFromSource(currentEvent.source))
                                putString("Label3", EventTracker.getFunctionName(currentEvent.function))
                                putString("Label4", EventTracker.getFeatureKey(currentEvent.feature))
                            }

                            // Same goods-to-label mapping as the result event, but written to
                            // Label5 here.
                            when (getSelectedSub(selectedSub)?.goods) {
                                "ven_0117_credits_600" -> bundle.putString("Label5", "credits_600")
                                "ven_0917_3600_credits" -> bundle.putString("Label5", "credits_3600")
                                "ven_0917_6000_credits" -> bundle.putString("Label5", "credits_6000")
                                "ven_0917_10800_credits" -> bundle.putString("Label5", "credits_10800")
                                "ven_0917_22800_credits" -> bundle.putString("Label5", "credits_22800")
                                "ven_0917_1800_credits" -> bundle.putString("Label5", "credits_1800")
                                else -> bundle.putString("Label5", "NONE")
                            }
                            bundle.putString("Label9", EventTracker.getModelName(currentEvent.model))
                            EventTracker.logEventWithBundle(context, "Purchase_Click", bundle)

                            // The click is logged even with no pack selected. The purchase is then
                            // skipped and the dialog closed.
                            val sub = getSelectedSub(selectedSub)
                            if (sub == null) {
                                loadingDialog.value = false
                                return@launch
                            }

                            // An existing stored user is used directly. Otherwise a refresh is
                            // attempted, and the purchase proceeds only if it reports true.
                            val result = if (DataHelper.getUser() != null) {
                                payViewModel.purchaseOneTime(DataHelper.getUser()!!, sub, activity, loadingDialog, errorVerifyPurchase)
                            } else if (userViewModel?.refreshUserData(context) == true) {
                                // Read again after the refresh, because `refreshUserData`
                                // returning true is taken to mean the stored user is now set.
                                val refreshedUser = DataHelper.getUser()!!
                                payViewModel.purchaseOneTime(refreshedUser, sub, activity, loadingDialog, errorVerifyPurchase)
                            } else {
                                // This branch is reached when there is no activity-scoped
                                // `UserViewModel` or the refresh fails. The result is Unit, not
                                // null, so the check below does not close the dialog a second
                                // time.
                                loadingDialog.value = false
                                Unit
                            }
                            // A null return from `purchaseOneTime` closes the dialog here. Other
                            // returns leave it to the dialog and state handling passed into the
                            // purchase call.
                            if (result == null) {
                                loadingDialog.value = false
                            }
                        }
                    },
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = stringResource(R.string.buy_now),
                    color = ThemeColors.buttonText(),
                    fontSize = 16.sp,
                    style = defaultTextStyle.copy(fontWeight = FontWeight.W600)
                )
            }

            // Navigation bar padding lifts the footer text above the system navigation bar.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .navigationBarsPadding()
                    .padding(top = 12.dp, bottom = 25.dp),
                contentAlignment = Alignment.TopStart
            ) {
                Text(
                    text = stringResource(R.string.auto_renew_cancel_anytime),
                    modifier = Modifier.align(Alignment.TopStart),
                    color = ThemeColors.textPrimary(),
                    fontSize = 10.sp,
                    style = defaultTextStyle.copy(fontWeight = FontWeight.W400)
                )

                Row(
                    modifier = Modifier.align(Alignment.TopEnd),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // Plain `clickable` is used here, unlike the header's `antiShakeClick`, so
                    // rapid taps are not debounced.
                    Text(
                        text = stringResource(R.string.terms_of_use),
                        modifier = Modifier.clickable { openTermsOfUse(context) },
                        color = ThemeColors.textPrimary(),
                        fontSize = 10.sp,
                        style = defaultTextStyle.copy(fontWeight = FontWeight.W400)
                    )

                    Text(
                        text = " | ",
                        color = ThemeColors.textPrimary(),
                        fontSize = 10.sp,
                        style = defaultTextStyle.copy(fontWeight = FontWeight.W400)
                    )

                    Text(
                        text = stringResource(R.string.privacy_policy),
                        modifier = Modifier.clickable { openPrivacyPolicy(context) },
                        color = ThemeColors.textPrimary(),
                        fontSize = 10.sp,
                        style = defaultTextStyle.copy(fontWeight = FontWeight.W400)
                    )
                }
            }
        }
    }
}

/**
 * Returns the loaded list, or null when loading has not succeeded. The grid area uses that null to
 * choose the retry view.
 */
private fun getSubModels(subsList: MutableState<List<SubModel>?>): List<SubModel>? = subsList.value

/**
 * Assigning a new list replaces the whole grid content and triggers recomposition of the grid
 * area.
 */
private fun setSubModels(subsList: MutableState<List<SubModel>?>, value: List<SubModel>?) {
    subsList.value = value
}
