/*
 * Shows a modal dialog where the user pastes or types a link and asks for it to be extracted, then
 * checks that link before handing it on for parsing. OnlineInputDialog keeps its own visibility
 * flag and returns it, so the caller opens the dialog by setting that flag to true. The link text
 * and the loading flag belong to the caller, and the dialog writes into them. The keyboard Done
 * key and the Extract button run the same sequence: a remaining-count check when isDark is false,
 * then an http/https check, then a supported-site check, and only then they set loading and call
 * parseLink.
 */
package unnamed

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Card
import androidx.compose.material3.CardColors
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.viewmodel.compose.viewModel
import com.obvinix.ven.common.composeDialog.LoadingDialogViewModel
import com.obvinix.ven.common.utils.DataHelper
import com.obvinix.ven.ui.mediaPicker.viewmodels.LinkViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Creates and returns its own remembered visibility state, so the same MutableState instance
 * survives recompositions. The caller must keep the returned value to open the dialog, because
 * nothing in this file sets it to true.
 */
@Composable
fun OnlineInputDialog(
    linkValue: MutableState<String>,
    loading: MutableState<Boolean>,
    linkViewModel: LinkViewModel?
): MutableState<Boolean> {
    // Starts hidden; only a holder of the returned reference can switch it on.
    val showDialog = remember { mutableStateOf(false) }
    val context = LocalContext.current
    val isDark = VenAppTheme.localDarkOverride.current
    // This scope is tied to this composable, so coroutines launched by the two handlers are
    // cancelled when the composable leaves composition.
    val coroutineScope = rememberCoroutineScope()
    // When no activity can be found from the context, loadingViewModel stays null. In that case
    // both handlers skip parseLink and leave loading unchanged, even for a valid link.
    val activity = ContextUtils.getActivity(context)
    val loadingViewModel: LoadingDialogViewModel? = activity?.let {
        viewModel<LoadingDialogViewModel>(viewModelStoreOwner = it)
    }
    // Using Offset.Infinite as the end point makes the gradient run diagonally across the whole
    // area it fills, from the top-left corner to the bottom-right.
    val customGradientBrush = Brush.linearGradient(
        colors = listOf(ThemeColors.gradientStartColor(), ThemeColors.gradientEndColor()),
        start = Offset.Zero,
        end = Offset.Infinite
    )
    // The Dialog is composed only while the flag is true; setting the flag to false removes it on
    // the next recomposition.
    if (showDialog.value) {
        // Back presses and outside taps are both disabled as dismiss gestures, so Cancel is the
        // only control shown here that closes the dialog.
        Dialog(
            onDismissRequest = { dismissDialog(showDialog) },
            properties = DialogProperties(
                dismissOnBackPress = false,
                dismissOnClickOutside = false
            ),
        ) {
            Card(
                modifier = Modifier.fillMaxWidth().wrapContentHeight(),
                colors = CardColors(
                    ThemeColors.cardColor(),
                    ThemeColors.cardContentColor(),
                    ThemeColors.cardColor(),
                    ThemeColors.cardContentColor()
                ),
            ) {
                Column(
                    modifier = Modifier.fillMaxWidth().background(
                        brush = customGradientBrush,
                        shape = RoundedCornerShape(12.dp)
                    ),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.Top
                ) {
                    Text(
                        text = stringResource(StringResources.link_detected),
                        fontSize = 16.sp,
                        color = Color.White,
                        modifier = Modifier.padding(top = 36.dp)
                    )
                    // Each edit goes straight into the caller's linkValue, so the text is kept
                    // after the dialog closes and shows again when it reopens. Multi-line input of
                    // up to 1000 lines lets long pasted links wrap. The field takes 20% of the
                    // height available to it.
                    BasicTextField(
                        value = linkValue.value,
                        onValueChange = { v -> updateInputValue(linkValue, v) },
                        modifier = Modifier.padding(top = 16.dp, start = 10.dp, end = 10.dp)
                            .background(
                                color = Color.White.withAlpha(0.2f),
                                shape = RoundedCornerShape(8.dp)
                            )
                            .fillMaxWidth()
                            .fillMaxHeight(0.2f),
                        textStyle = TextStyle(
                            color = Color.White,
                            fontSize = 14.sp
                        ),
                        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
                        keyboardActions = KeyboardActions(onDone = {
                            onAnalyzePageClick(
                                coroutineScope,
                                isDark,
                                context,
                                linkValue,
                                loadingViewModel,
                                loading,
                                linkViewModel,
                                this
                            )
                        }),
                        singleLine = false,
                        maxLines = 1000,
                        cursorBrush = SolidColor(Color.White),
                        decorationBox = { innerTextField ->
                            Box(
                                modifier = Modifier.padding(16.dp).fillMaxSize(),
                                contentAlignment = Alignment.CenterStart
                            ) {
                                // The placeholder is drawn only while the text is empty. It sits
                                // in the same Box as the inner field, so the typed text replaces
                                // it in the same position.
                                if (StringUtils.isEmpty((linkValue.value))) Text(
                                    text = stringResource(StringResources.paste_key),
                                    color = Color(0xFF999999),
                                    fontSize = 14.sp,
                                    style = defaultTextStyle
                                )
                                innerTextField() // 在占位符或输入框之上
                            }
                        })
                    // The 24dp padding comes before fillMaxWidth, so the Row's content is 48dp
                    // narrower than the Column. Both buttons have weight 1f and split that width
                    // evenly. For example, a 348dp Column gives a 300dp Row, so each button slot
                    // is 150dp. Extract's background is 134dp wide, because its 16dp start padding
                    // is applied before its background.
                    Row(
                        modifier = Modifier.padding(24.dp).fillMaxWidth().height(56.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        // Cancel uses the button gradient at 10% alpha. It only hides the dialog
                        // and leaves linkValue and loading as they are.
                        Box(
                            Modifier.fillMaxHeight().weight(1f).background(
                                brush = Brush.verticalGradient(
                                    listOf(
                                        ThemeColors.buttonGradientStartColor().withAlpha(0.1f),
                                        ThemeColors.buttonGradientEndColor().withAlpha(0.1f)
                                    )
                                ),
                                shape = RoundedCornerShape(16.dp)
                            ).clickable { hideDialog(showDialog) },
                            contentAlignment = Alignment.Center
                        ) {
                            Text(
                                text = stringResource(StringResources.cancel),
                                style = defaultTextStyle.copy(fontWeight = FontWeight.W600),
                                fontSize = 16.sp,
                                color = ThemeColors.buttonTextColor(),
                                textAlign = TextAlign.Center
                            )
                        }
                        Box(
                            modifier = Modifier.padding(start = 16.dp).fillMaxHeight()
                                .weight(1f).background(
                                    brush = Brush.verticalGradient(
                                        listOf(
                                            ThemeColors.buttonGradientStartColor(),
                                            ThemeColors.buttonGradientEndColor()
                                        )
                                    ),
                                    shape = RoundedCornerShape(16.dp)
                                ).clickable {
                                    // Extract does not close the dialog. It only runs the checks
                                    // and, when they pass, sets loading and calls parseLink with
                                    // "pop".
                                    onAnalyzePopClick(
                                        coroutineScope,
                                        isDark,
                                        context,
                                        linkValue,
                                        loadingViewModel,
                                        loading,
                                        linkViewModel
                                    )
                                },
                            contentAlignment = Alignment.Center
                        ) {
                            Text(
                                text = stringResource(StringResources.extract),
                                style = defaultTextStyle.copy(fontWeight = FontWeight.W600),
                                fontSize = 16.sp,
                                color = ThemeColors.buttonTextColor(),
                                textAlign = TextAlign.Center
                            )
                        }
                    }
                }
            }
        }
    }
    // Returned on every composition, so the caller always holds the same remembered state.
    return showDialog
}

/**
 * Sets the flag to false, exactly as hideDialog does. The Dialog's dismiss request calls it.
 */
fun dismissDialog(showDialog: MutableState<Boolean>) {
    showDialog.value = false
}

/**
 * Stores the text exactly as typed, spaces and newlines included, so the URL checks see the same
 * text that the user entered.
 */
private fun updateInputValue(linkValue: MutableState<String>, s: String) {
    linkValue.value = s
}

/**
 * Handles the IME Done key, sending "page" to parseLink.
 */
private fun onAnalyzePageClick(
    coroutineScope: CoroutineScope,
    isDark: Boolean,
    context: Context,
    linkValue: MutableState<String>,
    loadingViewModel: LoadingDialogViewModel?,
    loading: MutableState<Boolean>,
    linkViewModel: LinkViewModel?,
    keyboardActionScope: KeyboardActionScope
) {
    // Runs on the main dispatcher because it shows toasts and writes Compose state.
    coroutineScope.launch(Dispatchers.Main) {
        // The remaining-count check runs only when isDark is false. When isDark is true, the link
        // goes straight to the URL checks.
        if (!isDark) {
            val limitCount = mutableStateOf(DataHelper.userSubData)
            // A null userSubData counts as 0 remaining and is blocked the same way. For example, a
            // mediaAnalyzeRemainTimes of 3 passes, while 0 or a negative value stops here.
            val remainMax = limitCount.value?.mediaAnalyzeRemainTimes ?: 0
            if (remainMax <= 0) {
                ToastHelper.showToast(
                    StringResources.free_times_not_enough_tips,
                    context,
                    type = ToastType.HINT
                )
                // After the hint toast, an analytics event records the blocked attempt.
                Analytics.trackEvent(
                    context = context,
                    category = AnalyticsEvent.Category.REMOVE_BG_FreeUser,
                    action = AnalyticsEvent.Action.FUNCTION,
                    name = AnalyticsEvent.Name.remove_online_water_mark,
                    subFunction = SubFunction.Download,
                    stage = AnalyticsEvent.Stage.PROCESS_OR_CREATE
                )
                // Leaves the coroutine, so the link is not validated or parsed at all.
                return@launch
            }
        }
        // The scheme check comes first, so text without http or https gets the http/https message
        // and not the parse-failure one. For example, "example.com/v" fails here, while an https
        // link to a site the next check rejects fails there instead.
        if (MediaValidator.isHttpUrl(linkValue.value)) {
            if (MediaValidator.isSupportedSocialUrl(linkValue.value)) {
                // Without a LoadingDialogViewModel, neither loading nor parseLink is touched.
                // Nothing in this file sets loading back to false.
                if (loadingViewModel != null) {
                    loading.value = true
                    linkViewModel?.parseLink(context, isDark, linkValue.value, "analyze", loadingViewModel, "page")
                }
            } else {
                // The message is resolved to a string here. The count hint above passes the
                // resource directly to showToast.
                val parseFailed = context.getString(StringResources.failed_to_parse)
                ToastHelper.showToast(parseFailed, context, type = ToastType.WARNING)
            }
        } else {
            val valid = context.getString(StringResources.http_or_https)
            ToastHelper.showToast(valid, context, type = ToastType.WARNING)
        }
    }
}

/**
 * Handles the Extract button with the same checks and messages as onAnalyzePageClick. The only
 * difference is that it passes "pop" instead of "page" as the last argument to parseLink.
 */
private fun onAnalyzePopClick(
    coroutineScope: CoroutineScope,
    isDark: Boolean,
    context: Context,
    linkValue: MutableState<String>,
    loadingViewModel: LoadingDialogViewModel?,
    loading: MutableState<Boolean>,
    linkViewModel: LinkViewModel?
) {
    coroutineScope.launch(Dispatchers.Main) {
        if (!isDark) {
            val limitCount = mutableStateOf(DataHelper.userSubData)
            val remainMax = limitCount.value?.mediaAnalyzeRemainTimes ?: 0
            if (remainMax <= 0) {
                ToastHelper.showToast(
                    StringResources.free_times_not_enough_tips,
                    context,
                    type = ToastType.HINT
                )
                Analytics.trackEvent(
                    context = context,
                    category = AnalyticsEvent.Category.REMOVE_BG_FreeUser,
                    action = AnalyticsEvent.Action.FUNCTION,
                    name = AnalyticsEvent.Name.remove_online_water_mark,
                    subFunction = SubFunction.Download,
                    stage = AnalyticsEvent.Stage.PROCESS_OR_CREATE
                )
                return@launch
            }
        }
        // Same order as the Done-key path: the scheme check runs first, then the supported-site
        // check.
        if (MediaValidator.isHttpUrl(linkValue.value)) {
            if (MediaValidator.isSupportedSocialUrl(linkValue.value)) {
                if (loadingViewModel != null) {
                    loading.value = true
                    // Every argument except the final "pop" matches the Done-key call.
                    linkViewModel?.parseLink(context, isDark, linkValue.value, "analyze", loadingViewModel, "pop")
                }
            } else {
                val parseFailed = context.getString(StringResources.failed_to_parse)
                ToastHelper.showToast(parseFailed, context, type = ToastType.WARNING)
            }
        } else {
            val valid = context.getString(StringResources.http_or_https)
            ToastHelper.showToast(valid, context, type = ToastType.WARNING)
        }
    }
}
