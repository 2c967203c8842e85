/*
 * Builds a subscription paywall screen in Compose, along with the small helpers it calls.
 * SubscribePage keeps its UI state in remembered MutableState holders: the plan list, the selected
 * plan, the loading flag and the close-button flag. It passes those same holders to top-level
 * helpers, which hand them to coroutine actions launched on Dispatchers.Default. A first
 * LaunchedEffect logs analytics, reveals the close button, queries prices and preselects the first
 * plan. A second effect, keyed on the view model's oneTimeState, reacts to each purchase outcome,
 * and buttons route to the restore, purchase, retry and link helpers.
 */
package unnamed

import android.content.Context
import android.os.Bundle

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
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
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.LaunchedEffect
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
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel

import com.google.gson.Gson
import com.obvinix.ven.common.composeUtils.antiShakeClick
import com.obvinix.ven.common.utils.DataHelper
import com.obvinix.ven.model.OpenUrlParm
import com.obvinix.ven.ui.login.viewmodel.UserViewModel
import com.obvinix.ven.ui.pay.model.SubModel
import com.obvinix.ven.ui.pay.model.value
import com.obvinix.ven.ui.pay.view.VideoView
import com.obvinix.ven.ui.pay.viewmodel.PayViewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The state helpers below only read or write the holder they are given. Composables that read a
 * holder during composition, such as SubscribePage, recompose when a write changes its value.
 */
fun getSubModelValue(state: MutableState<SubModel?>): SubModel? = state.value

fun setSubModelValue(state: MutableState<SubModel?>, model: SubModel?) {
    state.value = model
}

fun isLoading(state: MutableState<Boolean>): Boolean = state.value

fun setBoolState(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

fun isFlagSet(state: MutableState<Boolean>): Boolean = state.value

fun setBoolValue(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

/**
 * Delegates to setBoolValue. SubscribePage uses it for the flag that shows the close button.
 */
fun setPendingFlag(state: MutableState<Boolean>, value: Boolean) = setBoolValue(state, value)

fun getListState(state: MutableState<List<SubModel>?>): List<SubModel>? = state.value

fun setListValue(state: MutableState<List<SubModel>?>, list: List<SubModel>?) {
    state.value = list
}

/**
 * Passes through to setListValue. A null list makes SubscribePage show LoadErrorView in place of
 * the plan list.
 */
fun setListState(state: MutableState<List<SubModel>?>, list: List<SubModel>?) {
    setListValue(state, list)
}

fun getSelectedSub(state: MutableState<SubModel?>): SubModel? = getSubModelValue(state)

fun setSelectedSub(state: MutableState<SubModel?>, model: SubModel?) {
    setSubModelValue(state, model)
}

/**
 * Delegates to setBoolState. SubscribePage uses it for the flag that drives the loading overlay
 * over the plan list.
 */
fun setLoadingFlag(state: MutableState<Boolean>, value: Boolean) = setBoolState(state, value)

/** The same three writers in the receiver form that the load action and the row content call. */
@JvmName("setLoadingFlagOn")
fun MutableState<Boolean>.setLoadingFlag(value: Boolean) = setLoadingFlag(this, value)

@JvmName("setListStateOn")
fun MutableState<List<SubModel>?>.setListState(list: List<SubModel>?) = setListState(this, list)

@JvmName("setSelectedSubOn")
fun MutableState<SubModel?>.setSelectedSub(model: SubModel?) = setSelectedSub(this, model)

/**
 * Fire and forget: the RestorePurchaseAction block runs on Dispatchers.Default inside the caller's
 * scope. It is cancelled along with that scope, which for a rememberCoroutineScope happens when
 * the composable leaves composition.
 */
fun restorePurchases(scope: CoroutineScope, context: Context) {
    scope.launch(Dispatchers.Default, block = RestorePurchaseAction(context))
}

fun loadSubscriptions(
    scope: CoroutineScope,
    payViewModel: PayViewModel,
    context: Context,
    loading: MutableState<Boolean>,
    subList: MutableState<List<SubModel>?>,
    selectedSub: MutableState<SubModel?>,
) {
    // Receives the same loading, subList and selectedSub holders that the page renders from, so
    // whatever LoadSubscriptionsAction writes to them appears on screen without further wiring.
    // The page uses this as the retry path from LoadErrorView.
    scope.launch(Dispatchers.Default, block = LoadSubscriptionsAction(payViewModel, context, loading, subList, selectedSub))
}

fun startPurchase(
    payInitStatus: MutableState<Boolean>,
    context: Context,
    scope: CoroutineScope,
    purchasePage: AnalyticsEvent,
    selectedSub: MutableState<SubModel?>,
    payViewModel: PayViewModel,
    msgText: MutableState<Boolean>,
    userViewModel: UserViewModel?,
) {
    // PurchaseClickAction later receives this same holder and msgText, so any value it writes to
    // them reaches the page's dialog and message state.
    payInitStatus.value = true
    // The purchase action needs an Activity. If the Context does not resolve to one, no coroutine
    // is launched.
    val activity = ContextUtils.findActivity(context) ?: return
    scope.launch(Dispatchers.Default, block = PurchaseClickAction(purchasePage, context, selectedSub, payViewModel, activity, payInitStatus, msgText, userViewModel))
}

fun purchaseClickAction(
    payInitStatus: MutableState<Boolean>,
    context: Context,
    scope: CoroutineScope,
    purchasePage: AnalyticsEvent,
    selectedSub: MutableState<SubModel?>,
    payViewModel: PayViewModel,
    msgText: MutableState<Boolean>,
    userViewModel: UserViewModel?,
) {
    // Thin alias for startPurchase with the same argument order. The buy button calls this one.
    startPurchase(payInitStatus, context, scope, purchasePage, selectedSub, payViewModel, msgText, userViewModel)
}

fun openTermsOfUse(context: Context) {
    // Passes WebLauncher the fixed address plus the localized terms title. The footer label uses
    // the same string resource, so the link and its title stay in step.
    OpenLinkHelper.openUrl(context, "http://links.example/go?pid=8802&a=tc", context.getString(StringResources.terms_of_use))
}

fun openPrivacyPolicy(context: Context) {
    // Works the same way as openTermsOfUse, using the privacy-policy title resource.
    OpenLinkHelper.openUrl(context, "http://links.example/go?pid=8802&a=p", context.getString(StringResources.privacy_policy))
}

fun joinGroup(context: Context) {
    val bundle = Bundle()
    // Label1 records which entry point triggered the join action, and the event is logged before
    // any lookup happens.
    bundle.putString("Label1", "sub_entrance")
    EventTracker.logEventWithBundle(context, "Join_Group_Click", bundle)
    val materialRepository = MaterialRepository
    // Looks up a fixed tree node, then uses its first child's id as the category key. If the node,
    // its children or the id is missing, the key falls back to an empty string before the category
    // lookup.
    val current = materialRepository.getTreeDetail("68d10be355fbb91ab5368721")
    val firstChild = current?.children?.firstOrNull()
    val currentKey = firstChild?.id ?: ""
    val bean = materialRepository.getCategoryBean(currentKey)
    // The last matching entry decides the link config
    var reference = ""
    bean?.list?.forEach { detail ->
        if (detail?.id == "68d10be455fbb91ab5368859") {
            // Only the first materialConfig value of the matching entry is read. Any missing link
            // in the chain leaves reference blank, which skips the link opening below.
            reference = detail?.publicProperties?.materialConfig?.value?.firstOrNull() ?: ""
        }
    }
    if (reference.isNotBlank()) {
        // The stored value is parsed by Gson into OpenUrlParm, and only its insurl field is used.
        // A null or blank insurl opens nothing.
        val url = Gson().fromJson(reference, OpenUrlParm::class.java)
        if (!url.insurl.isNullOrBlank()) {
            OpenLinkHelper.openUrl(context, url.insurl!!, "")
        }
    }
}

/**
 * Reads the purchase context from PointsLocal and the dark override from VenAppTheme. All mutable
 * state is remembered, so it survives recomposition but starts fresh each time the page enters
 * composition.
 */
@Composable
fun SubscribePage(payViewModel: PayViewModel) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val activity = ContextUtils.findActivity(context)
    // The UserViewModel is scoped to the host activity, so other screens of that activity share
    // it. Without an activity it stays null, and the coin refresh after a successful purchase
    // is skipped.
    val userViewModel: UserViewModel? = activity?.let { viewModel<UserViewModel>(it) }
    val payInitStatus = rememberLoadingDialog()
    // The message holder starts with the localized verify-order text.
    val msgText = rememberMessageState(stringResource(StringResources.verify_order))
    val subList = remember { mutableStateOf<List<SubModel>?>(null) }
    val selectedSub = remember { mutableStateOf<SubModel?>(null) }
    // Starts as true so the spinner covers the plan area from the first frame until the price
    // query returns.
    val loading = remember { mutableStateOf(true) }
    val purchasePage = PointsLocal.pointsLocal.current
    val showVideoPage = remember { mutableStateOf(false) }
    val isDark = VenAppTheme.localDarkOverride.current

    // Keyed on Unit, so it runs once per entry into composition and not on each recomposition.
    LaunchedEffect(Unit) {
        if (!isDark) {
            // A null discount time counts as 0. Example: with discountTime 0, a page type other
            // than FIRSTOPEN and a changed launch date for the key, Weekly_Discount is logged and
            // the date saved. It is logged again only when isLaunchDateChanged next reports a
            // change.
            val discountTime = DataHelper.getDiscountTime() ?: 0
            if (discountTime <= 0 && purchasePage.type != AnalyticsEvent.Type.FIRSTOPEN) {
                if (DataHelper.isLaunchDateChanged(context, "firstweekdiscord")) {
                    EventTracker.logEvent(context, "Weekly_Discount", "None")
                    DataHelper.saveLaunchDate(context, "firstweekdiscord")
                }
            }
        }
        // On first open the close button appears after 3000 ms. The delay runs in this same
        // coroutine, so the price query and page-view events below also wait those 3 seconds.
        if (purchasePage.type != AnalyticsEvent.Type.FIRSTOPEN) {
            setPendingFlag(showVideoPage, true)
        } else {
            delay(3000)
            setPendingFlag(showVideoPage, true)
        }
        setLoadingFlag(loading, true)
        // Suspends until prices are known. On a null result the list stays null, so LoadErrorView
        // shows once the loading flag drops.
        val result = payViewModel.querySubscriptionPrices(context)
        if (null != result) {
            setListState(subList, result)
            // The first returned plan becomes the default selection, which the buy button uses if
            // the user taps nothing.
            setSelectedSub(selectedSub, result[0])
        }
        setLoadingFlag(loading, false)
        // The page-view event is logged only after the price query finishes, with source,
        // function, feature key and model name labels.
        val bundle = Bundle()
        bundle.putString("Label1", "sub_page")
        bundle.putString("Label2", EventTracker.getPayFromSource(purchasePage.type))
        bundle.putString("Label3", EventTracker.getFunctionName(purchasePage.function))
        bundle.putString("Label4", EventTracker.getFeatureKey(purchasePage.featureKey))
        bundle.putString("Label9", EventTracker.getModelName(purchasePage.modelName))
        EventTracker.logEventWithBundle(context, "View_Purchase_Page", bundle)
        SubscribeTracker.trackPageShow(
            context,
            purchasePage.categoryDetail,
            purchasePage.pageName.value,
            purchasePage.function,
            purchasePage.blockName.value,
            purchasePage.buttonName.value,
            purchasePage.modelName.value
        )
    }

    // Reading the value here, during composition, makes the effect below restart whenever
    // oneTimeState changes.
    val oneTimeStateValue = payViewModel.oneTimeState.value
    LaunchedEffect(oneTimeStateValue) {
        // Code 1 counts as success. The open-event flag that matches the entry type is cleared,
        // the coins are refreshed and the host activity finishes.
        if (payViewModel.oneTimeState.value == 1) {
            if (purchasePage.type == AnalyticsEvent.Type.FIRSTOPEN) {
                EventTracker.clearEventFlag(context, PermissionType.firstOpenEvent)
            } else {
                EventTracker.clearEventFlag(context, PermissionType.repeatOpenEvent)
            }
            userViewModel?.fetchUserSubscription()
            val activity = ContextUtils.findActivity(context)
            activity?.finish()
        }
        // Code 0 logs nothing, and any other code produces one Purchase_Result event. Example:
        // code 4 with the week plan selected gives Label5 purchase_cancel and Label6 week. Codes 2
        // and 3 give purchase_failed, and an unlisted code such as 7 gives NONE.
        if (payViewModel.oneTimeState.value != 0) {
            val bundle = Bundle()
            bundle.putString("Label1", "sub_page")
            bundle.putString("Label2", EventTracker.getPayFromSource(purchasePage.type))
            bundle.putString("Label3", EventTracker.getFunctionName(purchasePage.function))
            bundle.putString("Label4", EventTracker.getFeatureKey(purchasePage.featureKey))
            bundle.putString(
                "Label5",
                when (payViewModel.oneTimeState.value) {
                    1 -> "purchase_successful"
                    2, 3 -> "purchase_failed"
                    4 -> "purchase_cancel"
                    else -> "NONE"
                }
            )
            // Any selection that does not match weekId, including no selection at all, is reported
            // as year.
            bundle.putString(
                "Label6",
                if (selectedSub.value?.id == SubscribeSkus.weekId) "week" else "year"
            )
            bundle.putString("Label9", EventTracker.getModelName(purchasePage.modelName))
            EventTracker.logEventWithBundle(context, "Purchase_Result", bundle)
            // Receives the raw state code and the currently selected plan, which may be null.
            SubscribeTracker.trackPurchaseResult(
                context,
                payViewModel.oneTimeState.value,
                "subscribe_normalPage",
                "\u8ba2\u9605\u9875",
                selectedSub.value,
                purchasePage.categoryDetail,
                purchasePage.pageName.value,
                purchasePage.function,
                purchasePage.blockName.value,
                purchasePage.buttonName.value,
                purchasePage.modelName.value
            )
        }
    }

    // The video header sits at the top and the plan column is aligned to the bottom. The column is
    // drawn later, so it lies on top wherever the two overlap.
    Box(modifier = Modifier.fillMaxSize().background(ThemeColors.backgroundColor()), contentAlignment = Alignment.TopStart) {
        // The header takes 45 percent of the screen height, whatever the screen size.
        Box(modifier = Modifier.fillMaxWidth().fillMaxHeight(0.45f).align(Alignment.TopCenter)) {
            VideoView()
            Canvas(modifier = Modifier.fillMaxSize()) {
                // Fades the video into the background. With a 1000 px header, the gradient stays
                // transparent down to 300 px and turns fully background-coloured at 1000 px, so
                // the top 30 percent of the video is uncovered.
                drawRect(
                    brush = Brush.verticalGradient(
                        listOf(Color.Transparent, ThemeColors.backgroundColor()),
                        startY = size.height * 0.3f,
                        endY = size.height
                    )
                )
            }
            Box(modifier = Modifier.fillMaxWidth().padding(start = 12.dp, top = 60.dp, end = 12.dp)) {
                // Hidden until the first effect sets showVideoPage, which on first open happens 3
                // seconds after entry.
                AnimatedVisibility(
                    visible = isFlagSet(showVideoPage),
                    enter = fadeIn(),
                    exit = fadeOut()
                ) {
                    Image(
                        painter = painterResource(DrawableRes.subcosed_btn),
                        contentDescription = "back",
                        modifier = Modifier.align(Alignment.CenterStart).antiShakeClick {
                            // Logs Sub_Page_Close with the same labels as the page-view event,
                            // then finishes the host activity.
                            val bundle = Bundle()
                            bundle.putString("Label1", "sub_page")
                            bundle.putString("Label2", EventTracker.getPayFromSource(purchasePage.type))
                            bundle.putString("Label3", EventTracker.getFunctionName(purchasePage.function))
                            bundle.putString("Label4", EventTracker.getFeatureKey(purchasePage.featureKey))
                            bundle.putString("Label9", EventTracker.getModelName(purchasePage.modelName))
                            EventTracker.logEventWithBundle(context, "Sub_Page_Close", bundle)
                            ContextUtils.findActivity(context)?.finish()
                        }
                    )
                }
                // Restore is launched in the page scope and does not touch the loading flag, the
                // list or the selection.
                Text(
                    text = stringResource(StringResources.restore_purchase),
                    fontSize = 12.sp,
                    style = VenAppTheme.defaultTextStyle.copy(fontWeight = FontWeight.W400),
                    color = ThemeColors.textColor(),
                    modifier = Modifier.align(Alignment.CenterEnd).antiShakeClick { restorePurchases(scope, context) }
                )
            }
        }
        Column(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp).align(Alignment.BottomCenter),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = stringResource(StringResources.unlock_all_festures),
                style = TextStyle(
                    brush = Brush.linearGradient(colors = listOf(Color(0xFFF396FF), Color(0xFF62ACFF))),
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Bold
                ),
                modifier = Modifier.padding(start = 4.dp, bottom = 12.dp)
            )
            // Static feature list rendered between the headline and the plan area.
            SubLayout()
            Spacer(modifier = Modifier.height(26.dp))

            // A fixed 210 dp area. The plan list scrolls inside it when the plans do not fit.
            Box(modifier = Modifier.fillMaxWidth().height(210.dp)) {
                // Without a loaded list the retry view is shown instead
                getListState(subList)?.let { list ->
                    LazyColumn(
                        modifier = Modifier.fillMaxSize(),
                        verticalArrangement = Arrangement.spacedBy(12.dp)
                    ) {
                        // isSelected compares ids, so the highlight survives a reload that returns
                        // new objects with the same ids. Tapping an item replaces selectedSub
                        // through cbSelected.
                        items(list.size) { index ->
                            SubscribeItem(
                                purchasePage,
                                subList = list[index],
                                isSelected = getSelectedSub(selectedSub)?.id == list[index].id,
                                cbShowPage = { context, purchasePage2, subId ->
                                    SubscribeTracker.trackSubItemClick(context, purchasePage2, subId)
                                },
                                cbSelected = {
                                    setSelectedSub(selectedSub, it)
                                }
                            )
                        }
                    }
                } ?: ErrorView {
                    loadSubscriptions(scope, payViewModel, context, loading, subList, selectedSub)
                }
                // The overlay has an opaque background and is drawn after the list or error view,
                // so it hides them while loading is true.
                if (isLoading(loading)) {
                    Box(modifier = Modifier.fillMaxSize().background(ThemeColors.backgroundColor())) {
                        CircularProgressIndicator(
                            modifier = Modifier.align(Alignment.Center).size(36.dp),
                            color = Color.White,
                            trackColor = Color.White.withAlpha(0.1f),
                            strokeCap = StrokeCap.Round
                        )
                    }
                }
            }

            // The buy button purchases whatever plan is in selectedSub at the moment of the click.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp)
                    .background(
                        brush = Brush.horizontalGradient(colors = listOf(ThemeColors.gradientStart(), ThemeColors.gradientEnd())),
                        shape = RoundedCornerShape(16.dp)
                    )
                    .antiShakeClick {
                        purchaseClickAction(payInitStatus, context, scope, purchasePage, selectedSub, payViewModel, msgText, userViewModel)
                    },
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = stringResource(StringResources.buy_now),
                    color = ThemeColors.textColor(),
                    fontSize = 16.sp,
                    style = VenAppTheme.defaultTextStyle.copy(fontWeight = FontWeight.W600)
                )
            }
            Text(
                text = stringResource(StringResources.auto_renew_cancel_anytime),
                color = ThemeColors.textColor(),
                fontSize = 12.sp,
                textAlign = TextAlign.Center,
                style = VenAppTheme.defaultTextStyle.copy(fontWeight = FontWeight.W400),
                modifier = Modifier.padding(top = 15.dp, bottom = 10.dp).fillMaxWidth()
            )
            // navigationBarsPadding keeps the footer links above the system navigation bar.
            Box(modifier = Modifier.fillMaxWidth().navigationBarsPadding().padding(top = 12.dp, bottom = 25.dp)) {
                Row(modifier = Modifier.align(Alignment.Center)) {
                    Text(
                        text = stringResource(StringResources.terms_of_use),
                        color = ThemeColors.textColor(),
                        fontSize = 10.sp,
                        style = VenAppTheme.defaultTextStyle.copy(fontWeight = FontWeight.W400),
                        modifier = Modifier.clickable { openTermsOfUse(context) }
                    )
                    Text(
                        text = " | ",
                        color = ThemeColors.textColor(),
                        fontSize = 10.sp,
                        style = VenAppTheme.defaultTextStyle.copy(fontWeight = FontWeight.W400)
                    )
                    Text(
                        text = stringResource(StringResources.privacy_policy),
                        color = ThemeColors.textColor(),
                        fontSize = 10.sp,
                        style = VenAppTheme.defaultTextStyle.copy(fontWeight = FontWeight.W400),
                        modifier = Modifier.clickable { openPrivacyPolicy(context) }
                    )
                    Text(
                        text = " | ",
                        color = ThemeColors.textColor(),
                        fontSize = 10.sp,
                        style = VenAppTheme.defaultTextStyle.copy(fontWeight = FontWeight.W400)
                    )
                    // Logs Join_Group_Click before opening any configured link, so the event is
                    // recorded even when no link is found.
                    Text(
                        text = stringResource(StringResources.join_group),
                        color = ThemeColors.textColor(),
                        fontSize = 10.sp,
                        style = VenAppTheme.defaultTextStyle.copy(fontWeight = FontWeight.W400),
                        modifier = Modifier.clickable { joinGroup(context) }
                    )
                }
            }
        }
    }
}

/**
 * Draws three rows, each an icon plus localized text. The first row's text is indented 6 dp and
 * the other two 8 dp.
 */
@Composable
fun SubLayout() {
    Column(modifier = Modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        // The top spacer separates the list from the headline above it in SubscribePage.
        Spacer(Modifier.height(20.dp))
        Row(modifier = Modifier.padding(start = 4.dp, bottom = 8.dp), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
            Image(painter = painterResource(DrawableIds.sub_icon), contentDescription = null, modifier = Modifier.size(12.dp))
            Text(
                text = stringResource(StringResources.new_subscription_key1),
                fontSize = 14.sp,
                style = VenAppTheme.defaultTextStyle.copy(fontWeight = FontWeight.W400),
                color = ThemeColors.textColor(),
                modifier = Modifier.padding(start = 6.dp)
            )
        }
        Row(modifier = Modifier.padding(start = 4.dp, bottom = 8.dp), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
            Image(painter = painterResource(DrawableIds.sub_icon), contentDescription = null, modifier = Modifier.size(12.dp))
            Text(
                text = stringResource(StringResources.new_subscription_key2),
                fontSize = 14.sp,
                style = VenAppTheme.defaultTextStyle.copy(fontWeight = FontWeight.W400),
                color = ThemeColors.textColor(),
                modifier = Modifier.padding(start = 8.dp)
            )
        }
        Row(modifier = Modifier.padding(start = 4.dp, bottom = 8.dp), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
            Image(painter = painterResource(DrawableIds.sub_icon), contentDescription = null, modifier = Modifier.size(12.dp))
            Text(
                text = stringResource(StringResources.new_subscription_key3),
                fontSize = 14.sp,
                style = VenAppTheme.defaultTextStyle.copy(fontWeight = FontWeight.W400),
                color = ThemeColors.textColor(),
                modifier = Modifier.padding(start = 8.dp)
            )
        }
    }
}
