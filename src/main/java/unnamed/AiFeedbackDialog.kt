/*
 * Builds a bottom-sheet form for reporting AI-generated content: the user picks one reason chip,
 * types a required description, and submits it as a feedback message. AiFeedbackDialog owns the
 * visibility flag and hands it down through showMyTipsView to MyTipsView, and the dismiss, close
 * and submit paths all clear that same flag. MyTipsView keeps the chosen reason and the text in
 * remembered state. addTipItems and NewMyTextField render the inputs. submitFeedback reads that
 * state, builds one message string, and reports success or failure with a toast.
 */
package unnamed

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.ModalBottomSheetProperties
import androidx.compose.material3.SheetValue
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.obvinix.ven.common.composeUtils.antiShakeClick
import com.obvinix.ven.ui.setting.viewmodel.SettingViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers

/**
 * Returns the visibility flag instead of taking one, so a caller must keep the returned state and
 * set it to true to open the sheet. The sheet is composed only while the flag is true, and every
 * close path sets it back to false.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AiFeedbackDialog(): MutableState<Boolean> {
    val ctx = LocalPlayerHolder.current
    val config = ctx.getRetryConfig()
    LaunchedEffect(config) { }
    // skipPartiallyExpanded makes the sheet open straight to full height, and every requested
    // state change is allowed.
    val sheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = true,
        confirmValueChange = { value -> acceptAnySheetValue(value) }
    )
    val show = remember { mutableStateOf(false) }
    if (show.value) {
        ModalBottomSheet(
            onDismissRequest = { hideDialog(show) },
            sheetState = sheetState,
            shape = RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp),
            containerColor = ThemeColors.surfaceColor(),
            dragHandle = {},
            contentWindowInsets = { WindowInsets(0, 0, 0, 0) },
            properties = ModalBottomSheetProperties()
        ) {
            showMyTipsView(show)
        }
    }
    return show
}

/**
 * Always returns true, so the sheet never vetoes a drag or dismiss transition.
 */
@OptIn(ExperimentalMaterial3Api::class)
private fun acceptAnySheetValue(value: SheetValue): Boolean {
    return true
}

/**
 * Holds the form state for one opening of the sheet. Because the sheet leaves composition when
 * show turns false, the chosen reason and the text start empty again on the next opening.
 */
@Composable
fun MyTipsView(show: MutableState<Boolean>) {
    // Stores the string resource id of the chosen reason, not its position in the list, and uses
    // -1 for no selection.
    val selectedViolate = remember { mutableIntStateOf(-1) }
    val description = remember { mutableStateOf("") }
    val ctx = LocalContext.current
    val scope = rememberCoroutineScope()
    val appCompatActivity = ContextUtils.findActivity(ctx)
    // Stays null when no activity can be found from the context, and submitFeedback then reports
    // failure without sending anything.
    val settingViewModel = if (appCompatActivity == null) null else viewModel<SettingViewModel>(appCompatActivity)
    val isLoading = rememberLoadingDialog()
    // Each entry is a string resource id. addTipItems uses each id both as the chip label and as
    // the value written into selectedViolate.
    val options = remember { 
        mutableStateListOf(
            StringResources.violence,
            StringResources.politics,
            StringResources.pornography,
            StringResources.dangerous_behavior,
            StringResources.discomfort,
            StringResources.bad_values
        )
    }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(485.dp)
            .background(Color(4281414201L), RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Box(
            modifier = Modifier.padding(12.dp).fillMaxWidth(),
            contentAlignment = Alignment.TopStart
        ) {
            Text(
                text = stringResource(StringResources.ai_content_feedback),
                modifier = Modifier.align(Alignment.CenterStart),
                color = withAlpha(Color.White, 0.8f),
                fontSize = 16.sp,
                fontWeight = FontWeight.W500,
                textAlign = TextAlign.Center
            )
            Image(
                painter = painterResource(DrawableRes.svg_icon_close_white_32),
                contentDescription = "",
                modifier = Modifier.align(Alignment.CenterEnd).antiShakeClick {
                    dismiss(show)
                }
            )
        }
        Text(
            text = stringResource(StringResources.report_reason),
            modifier = Modifier.padding(start = 12.dp),
            color = withAlpha(Color.White, 0.6f),
            fontSize = 14.sp,
            fontWeight = FontWeight.W400,
            textAlign = TextAlign.Center
        )
        // Three fixed columns lay the six reasons out in two rows of three.
        LazyVerticalGrid(
            columns = GridCells.Fixed(3),
            modifier = Modifier.fillMaxWidth().padding(12.dp),
            verticalArrangement = Arrangement.spacedBy(6.dp),
            horizontalArrangement = Arrangement.spacedBy(6.dp)
        ) {
            addTipItems(options, selectedViolate, this)
        }
        Text(
            text = stringResource(StringResources.content),
            modifier = Modifier.padding(start = 12.dp),
            color = withAlpha(Color.White, 0.6f),
            fontSize = 14.sp,
            fontWeight = FontWeight.W400,
            textAlign = TextAlign.Center
        )
        Box(
            modifier = Modifier.padding(12.dp),
            contentAlignment = Alignment.TopStart
        ) {
            NewMyTextField(
                value = readText(description),
                onValueChange = { text -> onDescriptionChange(description, text) },
                hint = stringResource(StringResources.other_detail)
            )
        }
        // The whole 56dp strip is the click target. It calls submitFeedback even while the text is
        // empty, and submitFeedback returns early in that case.
        Box(
            modifier = Modifier.antiShakeClick {
                submitFeedback(
                    isLoading,
                    scope,
                    description,
                    settingViewModel,
                    ctx,
                    selectedViolate,
                    show
                )
            }.fillMaxWidth().padding(start = 12.dp, top = 14.dp, end = 12.dp).height(56.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // Dims the button to 40% white while the description is empty. Only the text is
            // required, so choosing a reason is optional.
            Box(
                modifier = Modifier.fillMaxSize().background(
                    if (readText(description).length == 0) withAlpha(Color.White, 0.4f) else Color.White,
                    RoundedCornerShape(16.dp)
                ),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = stringResource(StringResources.submit),
                    modifier = Modifier.align(Alignment.Center),
                    color = Color.Black,
                    fontSize = 16.sp,
                    style = VenAppTheme.defaultTextStyle.copy(
                        fontWeight = FontWeight.W600
                    ),
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}

/**
 * Does the same as hideDialog. It is used by the close icon, while hideDialog handles outside taps
 * and swipe-down.
 */
private fun dismiss(show: MutableState<Boolean>) {
    show.value = false
}

@Composable
private fun showMyTipsView(show: MutableState<Boolean>) {
    MyTipsView(show)
}

/**
 * Adds one grid item per option in list order. Tapping a chip stores its id, and tapping the same
 * chip again keeps it selected, so a reason cannot be cleared once chosen. Each item reads
 * selectedViolate inside its own content, so only the chips recompose when the selection changes.
 */
fun addTipItems(options: SnapshotStateList<Int>, selectedViolate: MutableIntState, lst: LazyGridScope) {
    for (option in options) {
        lst.item {
            val baseModifier = Modifier.height(32.dp)
            val clickModifier = baseModifier.antiShakeClick {
                selectedViolate.intValue = option
            }
            // A selected chip is drawn almost opaque white with black text, and the others are
            // faint with light text.
            val alpha = if (selectedViolate.intValue == option) 0.9f else 0.08f
            val itemModifier = clickModifier.background(
                withAlpha(Color.White, alpha),
                RoundedCornerShape(6.dp)
            )
            Box(
                modifier = itemModifier,
                contentAlignment = Alignment.TopStart
            ) {
                Text(
                    text = stringResource(option),
                    modifier = Modifier.align(Alignment.Center),
                    color = if (selectedViolate.intValue == option) Color.Black else withAlpha(Color.White, 0.8f),
                    fontSize = 10.sp,
                    fontWeight = FontWeight.W400,
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}

private fun onDescriptionChange(description: MutableState<String>, value: String) {
    writeText(description, value)
}

/**
 * Sends the feedback off the calling thread with the context from Dispatchers.Default, then switches to the
 * context from Dispatchers.Main to clear the loading flag, close the sheet and show a toast. The sheet
 * closes only on a true result, so after a failure the form stays filled in and can be submitted
 * again.
 */
private fun submitFeedback(
    isLoading: MutableState<Boolean>,
    scope: CoroutineScope,
    description: MutableState<String>,
    viewModel: SettingViewModel?,
    ctx: Context,
    selectedViolate: MutableIntState,
    show: MutableState<Boolean>
) {
    // An empty description does nothing: no loading indicator appears and no message is shown.
    if (readText(description).length == 0) {
        return
    }
    // Set before launching, so the loading dialog appears at once. The withContext block below
    // always clears it, whatever the outcome.
    isLoading.value = true
    scope.launch(Dispatchers.Default) {
        // success is null when there is no view model. It then falls into the else branch below,
        // the same as a false result.
        val success = if (viewModel == null) null else {
            val to = ctx.getString(StringResources.obvinix_vikpea)
            // Builds "<feedback title>(<reason>): <description>". With no reason chosen (-1), the
            // parentheses are left empty: for example, title "Feedback" and text "too dark" give
            // "Feedback(): too dark".
            val stringFormat = ctx.getString(StringResources.ai_content_feedback) + "(" + (if (selectedViolate.intValue == -1) "" else ctx.getString(selectedViolate.intValue)) + "): " + readDescription(description)
            viewModel.submitFeedback(
                to,
                "support@feedback.example",
                stringFormat,
                arrayListOf(),
                arrayListOf()
            )
        }

        withContext(Dispatchers.Main) {
            isLoading.value = false
            if (success == true) {
                show.value = false
                ToastHelper.show(StringResources.submit_success, ctx, ToastType.SUCCESS)
            } else {
                ToastHelper.show(StringResources.submit_failed, ctx, ToastType.ERROR)
            }
        }
    }
}

/**
 * A multi-line text field with a fixed height of 120dp and a placeholder hint. It shows a 1dp
 * hint-coloured border only while it has focus. The default maxLength of Int.MAX_VALUE means no
 * limit in practice.
 */
@Composable
fun NewMyTextField(
    value: String,
    onValueChange: (String) -> Unit,
    hint: String,
    maxLength: Int = Int.MAX_VALUE,
    modifier: Modifier = Modifier
) {
    // Also trims a value passed in that is already over the limit, so the field never shows more
    // than maxLength characters.
    val newValue = value.take(maxLength)
    val interactionSource = remember { MutableInteractionSource() }
    val isFocused = interactionSource.collectIsFocusedAsState()
    val borderModifier = if (readBoolean(isFocused)) {
        Modifier.border(1.dp, ThemeColors.hintColor(), RoundedCornerShape(6.dp))
    } else {
        Modifier
    }
    TextField(
        value = newValue,
        onValueChange = { onLimitedTextChange(maxLength, onValueChange, it) },
        modifier = modifier.fillMaxWidth().then(borderModifier).heightIn(min = 120.dp, max = 120.dp),
        enabled = true,
        readOnly = false,
        textStyle = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.W400),
        placeholder = {
            Text(
                text = hint,
                color = ThemeColors.hintColor(),
                fontSize = 14.sp,
                style = VenAppTheme.defaultTextStyle.copy(
                    fontWeight = FontWeight.W400
                )
            )
        },
        isError = false,
        singleLine = false,
        interactionSource = interactionSource,
        shape = MaterialTheme.shapes.small.copy(CornerSize(6.dp)),
        colors = TextFieldDefaults.colors(
            focusedTextColor = ThemeColors.textColor(),
            unfocusedTextColor = ThemeColors.textColor(),
            focusedContainerColor = ThemeColors.fieldColor(),
            unfocusedContainerColor = ThemeColors.fieldColor(),
            disabledContainerColor = ThemeColors.fieldColor(),
            cursorColor = ThemeColors.textColor(),
            focusedIndicatorColor = ThemeColors.surfaceColor(),
            unfocusedIndicatorColor = ThemeColors.surfaceColor(),
            disabledIndicatorColor = ThemeColors.surfaceColor()
        )
    )
}

private fun readBoolean(isFocused: State<Boolean>): Boolean {
    return isFocused.value
}

/**
 * Rejects any edit that would go over the limit rather than cutting it down. For example, with
 * maxLength 5 and "hello" shown, typing "!" is ignored, and pasting an over-long text drops the
 * whole paste.
 */
private fun onLimitedTextChange(maxLength: Int, onValueChange: (String) -> Unit, value: String) {
    if (value.length <= maxLength) {
        onValueChange(value)
    }
}

private fun readText(description: MutableState<String>): String {
    return description.value
}

private fun writeText(description: MutableState<String>, value: String) {
    description.value = value
}

/**
 * Returns the same text as readText. It is used only when building the submitted message.
 */
private fun readDescription(description: MutableState<String>): String {
    return readText(description)
}
