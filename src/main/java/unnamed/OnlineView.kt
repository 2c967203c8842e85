/*
 * Builds a Compose screen where the user pastes or types a media link, checks it, and hands it to
 * LinkViewModel for parsing, then opens an editing activity chosen by the current model type.
 * OnlineView owns the shared state: linkText, the loading flag, a copy of the user's subscription
 * data and the clipboard text, and the small helper functions read and write these MutableState
 * holders. Submitting from the keyboard's Done action or from the Parse button runs the same
 * checks on the main dispatcher, in this order: free-use count, http(s) form, then supported-site
 * check, before it sets loading and calls parseLink. Results come back through jobIdState and
 * errorState, which LaunchedEffect blocks watch to clear loading and then either navigate or show
 * an error toast. A banner of three guide images is hosted through an inflated view layout.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.ClipboardManager
import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.fragment.app.FragmentActivity as BaseActivity
import com.obvinix.ven.common.composeDialog.LoadingDialogViewModel
import com.obvinix.ven.common.composeUtils.antiShakeClick
import com.obvinix.ven.common.composeUtils.rememberLifecycleEvent
import com.obvinix.ven.common.utils.DataHelper
import com.obvinix.ven.databinding.LayoutOnlineListBinding
import com.obvinix.ven.model.user.UserSubData
import com.obvinix.ven.ui.login.viewmodel.UserViewModel
import com.obvinix.ven.ui.mediaPicker.viewmodels.LinkViewModel
import com.obvinix.ven.ui.mediaPicker.views.BannerAdapter
import com.obvinix.ven.ui.removebg.RemoveBgActivity
import com.obvinix.ven.ui.removewatermark.RemoveWaterActivity
import com.obvinix.ven.ui.videoenhance.VideoEditActivity
import com.zhpan.bannerview.BannerViewPager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Called from the text field's onValueChange. Storing the new string triggers recomposition, which
 * also swaps the link and close icons between their blank and non-blank drawables.
 */
fun onLinkTextChanged(linkText: MutableState<String>, it: String) {
    linkText.value = it
}

/**
 * Setting the link to empty brings back the placeholder hint and the unselected icons in
 * OnlineView.
 */
fun clearLinkText(linkText: MutableState<String>) {
    linkText.value = ""
}

fun getStateText(mutableState: MutableState<String>) = mutableState.value

fun setStateText(mutableState: MutableState<String>, text: String) {
    mutableState.value = text
}

/**
 * Reads the same way as getStateText. OnlineView uses this pair only for its clipboardText state,
 * never for linkText.
 */
fun getClipboardText(mutableState: MutableState<String>) = getStateText(mutableState)

fun setClipboardText(mutableState: MutableState<String>, text: String) {
    setStateText(mutableState, text)
}

/**
 * Inflates the banner layout and binds its pager to the given images when an activity can be found
 * for the context. The root view is returned either way, so without an activity the layout is
 * shown but its pager is left unbound.
 */
fun inflateBannerView(
    images: SnapshotStateList<Int>,
    context: Context,
) = LayoutOnlineListBinding.inflate(LayoutInflater.from(context)).also {
    ContextUtils.getActivity(context)?.let { act ->
        bindBannerPager(images, act, it.newFunPager as BannerViewPager<Int>)
    }
}.root

fun onBannerUpdate(view: FrameLayout) {}

/**
 * Attaches a fresh BannerAdapter and the activity's lifecycle to the pager before handing the
 * image list to f.
 */
fun bindBannerPager(
    images: List<Int>,
    activity: BaseActivity,
    pager: BannerViewPager<Int>,
) {
    pager.setAdapter(BannerAdapter())
    pager.registerLifecycleObserver(activity.lifecycle)
    pager.create(images)
}

@SuppressLint("InflateParams")
@Composable
fun MyBannerView() {
    // Remembered so the three guide image ids survive recomposition. AndroidView calls factory
    // only when it first creates the view, so this list is what the pager is bound with.
    val images =
        remember {
            mutableStateListOf(
                R.mipmap.link_guide1,
                R.mipmap.link_guide2,
                R.mipmap.link_guide3,
            )
        }
    // factory receives the composition's Context, which is used both to inflate the layout and to
    // look up the hosting activity.
    AndroidView(factory = { inflateBannerView(images, it) }, update = { onBannerUpdate(it) })
}

/**
 * Runs the submit checks in a coroutine on the main dispatcher, so the toasts and state writes
 * happen on the UI thread. Example: a user who is not upgraded and has mediaAnalyzeRemainTimes of
 * 0 gets the hint toast and an analytics event and stops there. With 3 uses left, the link goes on
 * to the URL checks.
 */
fun submitLinkFromKeyboard(
    scope: CoroutineScope,
    isUpgraded: Boolean,
    userSubData: MutableState<UserSubData?>,
    context: Context,
    linkText: MutableState<String>,
    loadingDialogViewModel: LoadingDialogViewModel?,
    loading: MutableState<Boolean>,
    linkViewModel: LinkViewModel?,
    keyboardActionScope: KeyboardActionScope,
) {
    scope.launch(Dispatchers.Main) {
        if (!isUpgraded && (userSubData.value?.mediaAnalyzeRemainTimes ?: 0) <= 0) {
            ToastHelper.showToast(R.string.free_times_not_enough_tips, context, ToastType.HINT)
            Analytics.trackEvent(
                context,
                AnalyticsEvent.EventName.REMOVE_BG_FreeUser,
                AnalyticsEvent.Source.remove_online_water_mark,
                category = AnalyticsEvent.Category.FUNCTION,
                target = ClickTarget.Download,
                action = AnalyticsEvent.Action.PROCESS_OR_CREATE,
            )
            return@launch
        }
        // The two URL checks run in order. A link that is not http(s) gets the http_or_https
        // warning, and an http(s) link on an unsupported site gets failed_to_parse. Only a link
        // that passes both reaches parseLink.
        if (MediaValidator.isHttpUrl(linkText.value)) {
            if (MediaValidator.isSupportedSocialUrl(linkText.value)) {
                // The loading flag and parseLink run only when a LoadingDialogViewModel exists.
                // Once set to true here, loading is cleared only by the jobIdState or errorState
                // effects in OnlineView.
                loadingDialogViewModel?.let { viewModel ->
                    loading.value = true
                    // Any return value is not used here. OnlineView reads the outcome of the parse
                    // from linkViewModel's jobIdState and errorState.
                    linkViewModel?.parseLink(
                        context,
                        isUpgraded,
                        linkText.value,
                        "analyze",
                        viewModel,
                        "page",
                    )
                }
            } else {
                ToastHelper.showToast(
                    context.getString(R.string.failed_to_parse),
                    context,
                    ToastType.WARNING,
                )
            }
        } else {
            ToastHelper.showToast(
                context.getString(R.string.http_or_https),
                context,
                ToastType.WARNING,
            )
        }
    }
}

/**
 * Runs the same checks, toasts and parseLink call as submitLinkFromKeyboard, but is triggered by
 * the Parse button instead of the keyboard's Done action.
 */
fun submitLinkFromButton(
    scope: CoroutineScope,
    isUpgraded: Boolean,
    userSubData: MutableState<UserSubData?>,
    context: Context,
    linkText: MutableState<String>,
    loadingDialogViewModel: LoadingDialogViewModel?,
    loading: MutableState<Boolean>,
    linkViewModel: LinkViewModel?,
) {
    scope.launch(Dispatchers.Main) {
        // Missing subscription data counts as zero remaining uses, so a user who is not upgraded
        // is blocked until userSubData holds a positive count.
        if (!isUpgraded && (userSubData.value?.mediaAnalyzeRemainTimes ?: 0) <= 0) {
            ToastHelper.showToast(R.string.free_times_not_enough_tips, context, ToastType.HINT)
            Analytics.trackEvent(
                context,
                AnalyticsEvent.EventName.REMOVE_BG_FreeUser,
                AnalyticsEvent.Source.remove_online_water_mark,
                category = AnalyticsEvent.Category.FUNCTION,
                target = ClickTarget.Download,
                action = AnalyticsEvent.Action.PROCESS_OR_CREATE,
            )
            return@launch
        }
        if (MediaValidator.isHttpUrl(linkText.value)) {
            if (MediaValidator.isSupportedSocialUrl(linkText.value)) {
                loadingDialogViewModel?.let { viewModel ->
                    loading.value = true
                    linkViewModel?.parseLink(
                        context,
                        isUpgraded,
                        linkText.value,
                        "analyze",
                        viewModel,
                        "page",
                    )
                }
            } else {
                ToastHelper.showToast(
                    context.getString(R.string.failed_to_parse),
                    context,
                    ToastType.WARNING,
                )
            }
        } else {
            ToastHelper.showToast(
                context.getString(R.string.http_or_https),
                context,
                ToastType.WARNING,
            )
        }
    }
}

/**
 * Hosts the whole link screen. intValue is the selected tab index, and it is compared with
 * MediaTab.DOWNLOAD.ordinal so that the clipboard offer happens only on that tab.
 */
@SuppressLint("StringFormatInvalid", "ServiceCast")
@Composable
fun OnlineView(intValue: MutableIntState) {
    val linkText =
        remember {
            mutableStateOf("")
        }
    val context = LocalContext.current
    val mediaType = LocalMediaType.current
    // Looked up once and remembered across recompositions.
    val clipboard =
        remember {
            context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        }
    val clipboardText =
        remember {
            mutableStateOf("")
        }
    val lifeCycle = rememberLifecycleEvent()
    // isUpgraded is read from VenAppTheme.localDarkOverride. It decides whether the free-use limit
    // and the remaining-times line apply.
    val isUpgraded = VenAppTheme.localDarkOverride.current
    // This scope is tied to this composition, so submit coroutines it has launched are cancelled
    // when OnlineView leaves the composition.
    val coroutineScope = rememberCoroutineScope()
    // The returned state is the loading flag that the submit helpers set and the result effects
    // below clear. The clipboard check also reads it.
    val loading =
        rememberLoadingDialogWithText(context.getString(R.string.parsing_key))
    // All three view models are scoped to the hosting activity, so every composable using the same
    // owner gets the same instance. If no activity is found, they are null and the ?. chains skip
    // every call through them.
    val linkViewModel: LinkViewModel? =
        ContextUtils.getActivity(context)?.let { viewModel<LinkViewModel>(viewModelStoreOwner = it) }
    val loadingDialogViewModel: LoadingDialogViewModel? =
        ContextUtils.getActivity(context)?.let { viewModel<LoadingDialogViewModel>(viewModelStoreOwner = it) }
    val userViewModel: UserViewModel? =
        ContextUtils.getActivity(context)?.let { viewModel<UserViewModel>(viewModelStoreOwner = it) }
    // Called directly in the composable body, so it runs on every recomposition of OnlineView. The
    // fetched data is picked up through userSubState in the effect below.
    userViewModel?.fetchUserSubscription()
    // Starts from DataHelper's stored value so a count is available at first composition. It is
    // then replaced by each non-null userSubState value.
    val userSubData =
        remember {
            mutableStateOf(DataHelper.getUserSubData())
        }
    // Keyed on the state's value, so the effect reruns whenever userSubState holds a different
    // value. A null value leaves the current data in place.
    LaunchedEffect(key1 = userViewModel?.userSubState?.value, block = {
        userViewModel?.userSubState?.value?.let {
            userSubData.value = it
        }
    })
    // Reruns when jobIdState changes. A blank id is ignored and leaves loading on. A non-blank id
    // clears loading, and navigation then happens only if VideoInfoReader returns info. Because
    // the key is the value itself, the same job id arriving twice does not reopen the screen.
    LaunchedEffect(key1 = linkViewModel?.jobIdState?.value, block = {
        linkViewModel?.jobIdState?.value?.let {
            if (!it.isBlank()) {
                loading.value = false
                val info = VideoInfoReader.readInfo(it)
                if (info != null) {
                    // AI_Water_Remove passes the job id, the width and height from linkViewModel,
                    // and the original link text. AI_Cutout passes only the id. Every other model
                    // type goes to VideoEditActivity along with the type.
                    when (mediaType.modelType) {
                        AiModelTypes.AI_Water_Remove -> {
                            RemoveWaterActivity.start(
                                context,
                                it,
                                false, true, true,
                                linkViewModel.jobId,
                                linkViewModel.width,
                                linkViewModel.height,
                                linkText.value,
                                null,
                            )
                        }

                        AiModelTypes.AI_Cutout -> RemoveBgActivity.start(context, it)

                        else -> VideoEditActivity.LAUNCHER.launch(context, it, mediaType.modelType)
                    }
                }
            }
        }
    })
    // Any non-null error clears loading and shows failed_to_parse. Since the key is the error
    // value, an equal error arriving again does not rerun the effect or repeat the toast.
    LaunchedEffect(key1 = linkViewModel?.errorState?.value, block = {
        linkViewModel?.errorState?.value?.let {
            loading.value = false
            ToastHelper.showToast(
                context.getString(R.string.failed_to_parse),
                context,
                ToastType.ERROR,
            )
        }
    })
    // The clipboard effect below sets showDialog.value to true after copying a link into linkText.
    val showDialog = OnlineInputDialog(linkText, loading, linkViewModel)
    // On resume in the download tab, offer a copied http(s) link from the clipboard
    LaunchedEffect(lifeCycle, intValue.intValue) {
        // Keyed on both the lifecycle event and the tab, so switching to the download tab while
        // already resumed also runs the check.
        when (lifeCycle) {
            Lifecycle.Event.ON_RESUME -> {
                if (intValue.intValue == MediaTab.DOWNLOAD.ordinal) {
                    if (clipboard.hasPrimaryClip()) {
                        // Only the first clip item is read. A clip with no text becomes an empty
                        // string, which fails the blank check below.
                        setClipboardText(clipboardText, clipboard.primaryClip?.getItemAt(0)?.text?.toString() ?: "")
                        // A link is offered only when no parse is running, so resuming during
                        // parsing leaves the field alone. Example: a copied https link while
                        // loading is false fills linkText and sets showDialog, while a copied
                        // plain word is ignored.
                        if (!getClipboardText(clipboardText).isBlank() &&
                            !loading.value &&
                            MediaValidator.isHttpUrl(getClipboardText(clipboardText))
                        ) {
                            linkText.value = getClipboardText(clipboardText)
                            showDialog.value = true
                        }
                    }
                }
            }

            else -> {}
        }
    }
    // Lays out the input row, banner, Parse button and remaining-times text from top to bottom.
    // The weighted spacers of 1, 1 and 0.5 split leftover height 2:2:1, so 250 dp of spare height
    // gives 100, 100 and 50 dp.
    Column(
        Modifier.fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Row(
            Modifier
                .padding(start = 12.dp, end = 12.dp, top = 64.dp)
                .fillMaxWidth()
                .height(48.dp)
                .background(
                    color = Color.White.copy(alpha = 0.1f),
                    shape = RoundedCornerShape(12.dp),
                ),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The icon switches between the selected and unselected drawables depending on whether
            // linkText is blank.
            Image(
                painterResource(
                    if (linkText.value.isBlank()) R.drawable.link_unselect_icon else R.drawable.link_select_icon,
                ),
                "",
                Modifier.padding(start = 12.dp, end = 4.dp),
            )
            // Single-line field bound to linkText. The IME Done action submits through
            // submitLinkFromKeyboard with the same inputs the Parse button uses.
            BasicTextField(
                value = linkText.value,
                onValueChange = {
                    onLinkTextChanged(linkText, it)
                },
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight(),
                textStyle =
                    TextStyle(
                        color = Color.White,
                        fontSize = 14.sp,
                    ),
                keyboardOptions =
                    KeyboardOptions(
                        imeAction = ImeAction.Done,
                    ),
                keyboardActions = KeyboardActions(onDone = {
                    submitLinkFromKeyboard(
                        coroutineScope, isUpgraded, userSubData, context, linkText, loadingDialogViewModel, loading, linkViewModel, this
                    )
                }),
                maxLines = 1,
                cursorBrush =
                    SolidColor(Color.White),
                decorationBox = {
                    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.CenterStart) {
                        // The placeholder is drawn only while the field is blank, so it disappears
                        // as soon as any character is typed or pasted.
                        if (linkText.value.isBlank()) {
                            Text(
                                text = stringResource(R.string.paste_key),
                                color = Color(0xFF999999),
                                fontSize = 14.sp,
                                style = VenAppTheme.defaultTextStyle,
                            )
                        }
                        // The inner text field must be called inside decorationBox, or the field
                        // would show neither the typed text nor the cursor.
                        it()
                    }
                },
            )
            // Clicking this icon empties linkText through clearLinkText.
            Image(
                painterResource(
                    if (linkText.value.isBlank())
                        R.drawable.down_load_unselect_close else R.drawable.down_load_select_close,
                ),
                "",
                Modifier
                    .padding(start = 4.dp, end = 12.dp)
                    .antiShakeClick {
                        clearLinkText(linkText)
                    },
            )
        }
         Spacer(Modifier.weight(1f))
        // Fixed 300 by 200 dp box that hosts the banner.
        Box(Modifier.width(300.dp).height(200.dp),contentAlignment = Alignment.TopStart ) {
            MyBannerView()
        }
        Spacer(Modifier.weight(1f))
        // antiShakeClick comes before padding in the chain, so the whole padded 52 dp area is the
        // click target, not just the gradient box inside it.
        Box(Modifier
            .antiShakeClick {
               submitLinkFromButton(
                   coroutineScope, isUpgraded, userSubData, context, linkText, loadingDialogViewModel, loading, linkViewModel)
            }
            .fillMaxWidth()
            .padding(start = 12.dp, end = 12.dp, top = 14.dp)
            .height(52.dp), contentAlignment = Alignment.TopStart) {
            Box(modifier = Modifier.fillMaxSize()
                .background(
                    Brush.horizontalGradient(listOf(Color(0xFF9B64FF), Color(0xFF712FE7))),
                    RoundedCornerShape(16.dp)
                ), contentAlignment = Alignment.Center) {
                Text(
                    text = stringResource(id = R.string.parse),
                    modifier = Modifier.align(Alignment.Center),
                    color = Color.White,
                    fontSize = 16.sp,
                    style = VenAppTheme.defaultTextStyle,
                    textAlign = TextAlign.Center
                )
            }
        }

        Spacer(modifier = Modifier.height(16.dp))
        // Remaining free uses are shown only when not upgraded, formatted into the
        // remove_bg_remaining_free_times string from userSubData.
        if (!isUpgraded){
            Text(
                text = String.format(stringResource(id = R.string.remove_bg_remaining_free_times), userSubData.value?.mediaAnalyzeRemainTimes),
                color = Color(0xFFFFD2A6),
                fontSize = 12.sp,
                textAlign = TextAlign.Center,
                style = VenAppTheme.defaultTextStyle.copy(fontWeight = FontWeight.Normal)
            )
        }
        Spacer(Modifier.weight(0.5f))
        // Keeps the bottom of the content above the navigation bar, with a further 24 dp of space.
        Spacer(
            modifier =
                Modifier
                    .navigationBarsPadding()
                    .height(24.dp),
        )
    }
}
