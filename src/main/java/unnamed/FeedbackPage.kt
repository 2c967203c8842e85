/*
 * Builds the feedback screen: a form with a required email, a feedback type chosen from a
 * dropdown, free text, and optional images and videos, plus a submit button in the top bar.
 * FeedbackPage holds every form value in remembered state. It passes those values down to
 * TextInput, DropdownMenu and MyTextField, which send edits back through callbacks. Each media
 * picker starts an activity for a result and, on success, loads the picks on a background
 * coroutine into one of two snapshot lists that the two grids render. Submitting checks the email,
 * fills in a default type, builds a short media summary and hands everything to SubmitFeedback on
 * a background coroutine while a loading overlay is shown.
 */
package unnamed

import android.app.Activity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.TextStyle
import androidx.lifecycle.viewmodel.compose.viewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import com.obvinix.ven.base.BaseActivityVBind
import com.obvinix.ven.common.composeUtils.overScroll
import com.obvinix.ven.common.composeUtils.singleClick
import com.obvinix.ven.ui.setting.viewmodel.SettingViewModel

@Composable
fun FeedbackPage() {
    val context = LocalContext.current
    val focusManager = LocalFocusManager.current
    // One coroutine scope tied to this composable's lifetime. Picker loads and submission both
    // launch on it, so leaving the screen cancels any of them still running.
    val scope = rememberCoroutineScope()
    // The view model is scoped to the hosting activity rather than to this composable, so other
    // screens of that activity share it. It is null when the context resolves to no
    // BaseActivityVBind, and SubmitFeedback then receives that null as is.
    val settingViewModel = ContextUtils.findActivity<BaseActivityVBind<*>>(context)?.let { viewModel<SettingViewModel>(viewModelStoreOwner = it) }
    // 遮罩状态：true/false
    val isLoadingShow = rememberLoadingDialog()
    //反馈类型数据
    val feedbackTypes = listOf(
        context.getString(StringResources.feature_suggestion),
        context.getString(StringResources.technical_issues),
        context.getString(StringResources.complaint),
        context.getString(StringResources.purchase_problem),
        context.getString(StringResources.refund_consultation),
        context.getString(StringResources.ai_content_feedback)
    )
    //邮箱
    val emailState = remember { mutableStateOf("") }
    var email by emailState
    //反馈类型
    val selectedTypeState = remember { mutableStateOf("") }
    var selectedType by selectedTypeState
    //反馈内容
    val contentTextState = remember { mutableStateOf("") }
    var contentText by contentTextState
    // The button turns primary as soon as the email has any character. This only reflects that the
    // click is enabled, because the address itself is checked on click. For example, " " has
    // length 1, so the button is coloured and clickable, but cleaning turns it into "", and "" is
    // what the email check receives.
    val submitBg =
        if (email.length > 0) ThemeColors.primaryColor() else ThemeColors.hintColor()

    //相册资源存储
    val mediumUris = remember { mutableStateListOf<String>() }
    //视频资源存储
    val videoUris = remember { mutableStateListOf<String>() }
    //是否处于选图加载状态
    val mediaLoadingState = rememberLoadingDialog()
    // Only RESULT_OK is handled, so a cancelled pick leaves mediumUris unchanged. Loading runs on
    // Dispatchers.Default, off the main thread, and loadPickedImages also receives
    // mediaLoadingState.
    val mediumPicker = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            scope.launch(Dispatchers.Default) {
                loadPickedImages(result, mediaLoadingState, context, mediumUris)
            }
        }
    }
    // Mirrors the image picker but writes into videoUris, and loadPickedVideos is given no loading
    // state.
    val videoPicker = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            scope.launch(Dispatchers.Default) {
                loadPickedVideos(result, context, videoUris)
            }
        }
    }

    // Root layout
    Box(modifier = Modifier
        .fillMaxSize()
        .padding(start = 12.dp, top = 48.dp, end = 12.dp)
        .clickable {
            // A tap on any area not consumed by a child takes focus off whichever text field holds
            // it.
            focusManager.clearFocus()
        }) {
        Column(modifier = Modifier
            .fillMaxSize()
            .overScroll(false)) {
            // Top bar
            Box(modifier = Modifier
                .fillMaxWidth()
                .height(IntrinsicSize.Min)
                .padding(vertical = 8.dp)) {
                // Finishes the hosting activity and does nothing when the context resolves to no
                // Activity.
                Image(
                    painter = painterResource(DrawableRes.svg_back),
                    contentDescription = "back",
                    modifier = Modifier
                        .align(Alignment.CenterStart)
                        .singleClick { ContextUtils.findActivity<Activity>(context)?.finish() }
                )
                // The title is placed in the same Box as the back icon and the submit button, so
                // it stays centred whatever their widths.
                Text(
                    text = androidx.compose.ui.res.stringResource(StringResources.feedback),
                    modifier = Modifier.align(Alignment.Center),
                    color = ThemeColors.primaryColor(),
                    fontSize = 16.sp,
                    style = VenAppTheme.defaultTextStyle.copy(fontWeight = FontWeight.Bold),
                )
                // Submit button
                Box(
                    modifier = Modifier
                        .fillMaxHeight()
                        .wrapContentWidth()
                        .background(submitBg, RoundedCornerShape(24.dp))
                        .padding(horizontal = 12.dp)
                        .align(Alignment.CenterEnd)
                        .clickable(enabled = email.isNotEmpty()) {
                            // Email with all whitespace removed, used for validation
                            val cleanEmail = email.replace("\\s+".toRegex(), "")
                            // Falls back to the first type when none was picked, and this runs
                            // before the email check, so it also happens when the check fails.
                            // Because selectedType is a state delegate, the new value is read
                            // further down in this same click. SubmitFeedback therefore gets
                            // feedbackTypes[0] instead of "", and the dropdown shows it on the
                            // next recomposition.
                            if (selectedType.isEmpty()) {
                                selectedType = feedbackTypes[0]
                            }
                            // The check uses cleanEmail, while SubmitFeedback is handed email
                            // exactly as typed.
                            if (StringUtils.isEmail(cleanEmail)) {
                                // The overlay is switched on before the launch. The same state
                                // object goes to SubmitFeedback, and nothing in this file sets it
                                // back to false.
                                isLoadingShow.value = true
                                var prompt = ""
                                // Summarises attachments by presence, not count. For example, two
                                // images and no videos give "图片: Y;视频: N".
                                prompt = if (!mediumUris.isEmpty()) prompt + "图片: Y" else prompt + "图片: N"
                                prompt = if (!videoUris.isEmpty()) "$prompt;视频: Y" else "$prompt;视频: N"
                                // Submission runs on Dispatchers.Default with the current list and
                                // text values captured at click time.
                                scope.launch(Dispatchers.Default) {
                                    SubmitFeedback(
                                        settingViewModel, context, prompt, mediumUris, videoUris,
                                        emailState,
                                        selectedTypeState,
                                        contentTextState,
                                        isLoadingShow
                                    )
                                }
                            } else {
                                // When the check fails, only a toast is shown: no overlay appears
                                // and nothing is launched.
                                ToastHelper.show(StringResources.mailbox_format_incorrect, context, ToastType.ERROR)
                            }
                        },
                    contentAlignment = Alignment.Center,
                    content = {
                        Text(
                            text = androidx.compose.ui.res.stringResource(StringResources.submit),
                            color = ThemeColors.onPrimaryColor(),
                            fontSize = 14.sp,
                            style = VenAppTheme.defaultTextStyle.copy(fontWeight = FontWeight.Normal)
                        )
                    }
                )
            }
            // Form section
            Spacer(Modifier.height(24.dp))
            // Title
            Text(
                text = androidx.compose.ui.res.stringResource(StringResources.thanks_contact),
                color = ThemeColors.secondaryTextColor(),
                fontSize = 16.sp,
                style = VenAppTheme.defaultTextStyle.copy(fontWeight = FontWeight.Normal)
            )
            Spacer(Modifier.height(24.dp))
            // Email label + input
            Row {
                Text(
                    text = androidx.compose.ui.res.stringResource(StringResources.email),
                    color = ThemeColors.primaryColor(),
                    fontSize = 16.sp,
                    style = VenAppTheme.defaultTextStyle.copy(fontWeight = FontWeight.Bold)
                )
                // The required marker is a separate Text so it can use requiredMarkColor while the
                // label keeps primaryColor.
                Text(
                    text = " *",
                    color = ThemeColors.requiredMarkColor(),
                    fontSize = 16.sp,
                    style = VenAppTheme.defaultTextStyle.copy(fontWeight = FontWeight.Bold)
                )
            }
            Spacer(Modifier.height(12.dp))
            // TextInput keeps no state of its own. The email lives here and is replaced on every
            // edit through the callback.
            TextInput(email, { email = it }, androidx.compose.ui.res.stringResource(StringResources.hint_input_email_address))
            Spacer(Modifier.height(19.dp))
            Row {
                Text(
                    text = androidx.compose.ui.res.stringResource(StringResources.feedback_type),
                    color = ThemeColors.primaryColor(),
                    fontSize = 16.sp,
                    style = VenAppTheme.defaultTextStyle.copy(fontWeight = FontWeight.Bold)
                )
                Text(
                    text = " *",
                    color = ThemeColors.requiredMarkColor(),
                    fontSize = 16.sp,
                    style = VenAppTheme.defaultTextStyle.copy(fontWeight = FontWeight.Bold)
                )
            }
            Spacer(Modifier.height(12.dp))
            // Passes the current selection down and writes the chosen option back, which
            // recomposes the dropdown with the new value.
            DropdownMenu(selectedType,feedbackTypes) { selectedType = it }
            Spacer(Modifier.height(19.dp))
            Text(
                text = androidx.compose.ui.res.stringResource(StringResources.content),
                color = ThemeColors.primaryColor(),
                fontSize = 16.sp,
                style = VenAppTheme.defaultTextStyle.copy(fontWeight = FontWeight.Bold)
            )
            Spacer(Modifier.height(12.dp))
            // Uses the default maxLength of Int.MAX_VALUE, so the feedback content here has no
            // length limit.
            MyTextField(
                contentText,  { contentText = it }, androidx.compose.ui.res.stringResource(StringResources.hint_feedback_content)
            )
            Spacer(Modifier.height(12.dp))
            Text(
                text = androidx.compose.ui.res.stringResource(StringResources.upload_asset_key01),
                color = ThemeColors.primaryColor(),
                fontSize = 16.sp,
                style = VenAppTheme.defaultTextStyle.copy(fontWeight = FontWeight.Bold)
            )
            Spacer(Modifier.height(12.dp))
            // Each cell is a fixed 92dp, and as many columns fit as the width allows. Picked
            // images come first, and the single trailing item is always placed after them.
            LazyVerticalGrid(
                columns = GridCells.FixedSize(92.dp),
            ) {
                items(mediumUris) { uri ->
                    FeedbackIconItem(mediumUris, uri)
                }
                item {
                    // Receives the Column scope, the image list, the coroutine scope, the context
                    // and mediumPicker, so the trailing tile has what it needs to start the image
                    // picker.
                    FeedbackGridItem(this@Column, mediumUris, scope, context, mediumPicker)
                }
            }
            Spacer(Modifier.height(2.dp))
            // Same layout as the image grid, rendering videoUris entries with
            // FeedbackIconWithPlayItem.
            LazyVerticalGrid(
                columns = GridCells.FixedSize(92.dp),
            ) {
                items(videoUris) { uri ->
                    FeedbackIconWithPlayItem(videoUris, uri)
                }
                item {
                    // The trailing tile for videos receives videoPicker instead of mediumPicker,
                    // with otherwise the same kind of arguments as the image tile.
                    AnimatedEmptyHintContent(this@Column, videoUris, scope, context, videoPicker).AnimatedEmptyHint(this)
                }
            }
        }
    }

}

// Reusable text input composable
@Composable
fun TextInput(text: String, onValueChange: (String) -> Unit, hint: String, modifier: Modifier = Modifier) {
    // Every state uses the same container and indicator colours, so focusing the field does not
    // change its background or underline.
    val colors = TextFieldDefaults.colors(
        focusedContainerColor = ThemeColors.inputBackgroundColor(),
        unfocusedContainerColor = ThemeColors.inputBackgroundColor(),
        disabledContainerColor = ThemeColors.inputBackgroundColor(),
        cursorColor = ThemeColors.primaryColor(),
        focusedTextColor = ThemeColors.primaryColor(),
        unfocusedTextColor = ThemeColors.primaryColor(),
        focusedIndicatorColor = ThemeColors.inputIndicatorColor(),
        unfocusedIndicatorColor = ThemeColors.inputIndicatorColor(),
        disabledIndicatorColor = ThemeColors.inputIndicatorColor()
    )
    val shape = MaterialTheme.shapes.small.copy(CornerSize(6.dp))

    // singleLine keeps Enter from inserting a line break. Every edit is forwarded unfiltered, so
    // the caller's state is the only source of the shown text.
    TextField(
        value = text,
        onValueChange = { onValueChange(it) },
        modifier = modifier
            .fillMaxWidth(),
        singleLine = true,
        placeholder = { Text(hint, color = ThemeColors.hintColor(), fontSize = 14.sp, style = VenAppTheme.defaultTextStyle.copy(fontWeight = FontWeight.Normal)) },
        shape = shape,
        colors = colors
    )
}

// Exposed dropdown composable
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DropdownMenu(
    feedbackType: String,
    options: List<String>,
    onOptionSelected: (String) -> Unit
) {
    // Expansion state is local to this composable, so each dropdown instance opens and closes on
    // its own.
    var expanded by remember { mutableStateOf(false) }
    val icon = if (expanded) DrawableRes.svg_icon_up else DrawableRes.svg_icon_down
    // onExpandedChange ignores the Boolean it is given and flips the local flag, so each anchor
    // tap toggles the menu.
    ExposedDropdownMenuBox(
        expanded = expanded,
        onExpandedChange = { expanded = !expanded }
    ) {
        // readOnly blocks typing, so the value changes only through menu items, and menuAnchor
        // positions the menu under this field. When the value is empty, the placeholder shows
        // options[0], the same value the submit click falls back to. The placeholder reads
        // options[0] without a check, so options must not be empty.
        TextField(
            value = feedbackType,
            onValueChange = {},
            modifier = Modifier
                .fillMaxWidth()
                .menuAnchor(),
            readOnly = true,
            placeholder = {
                Text(text = options[0])
            },
            trailingIcon = {
                Image(painter = painterResource(icon), contentDescription = "menu")
            },
            shape = MaterialTheme.shapes.small.copy(CornerSize(6.dp)),
            colors = TextFieldDefaults.colors(
                focusedContainerColor = ThemeColors.inputBackgroundColor(),
                unfocusedContainerColor = ThemeColors.inputBackgroundColor(),
                disabledContainerColor = ThemeColors.inputBackgroundColor(),
                focusedTextColor = ThemeColors.primaryColor(),
                unfocusedTextColor = ThemeColors.primaryColor(),
                focusedIndicatorColor = ThemeColors.inputIndicatorColor(),
                unfocusedIndicatorColor = ThemeColors.inputIndicatorColor(),
                disabledIndicatorColor = ThemeColors.inputIndicatorColor()
            )
        )
        // A tap outside the menu closes it without changing the selection.
        ExposedDropdownMenu(
            expanded = expanded,
            onDismissRequest = { expanded = false },
            shape = RoundedCornerShape(12.dp),
            containerColor = ThemeColors.inputBackgroundColor()
        ) {
            // The currently selected option is drawn in primaryColor and the others in
            // secondaryTextColor. Matching is by string equality, so duplicate labels would all be
            // highlighted.
            options.forEach { option ->
                val textColor = if (option == feedbackType) ThemeColors.primaryColor() else ThemeColors.secondaryTextColor()
                // Reports the choice first, then closes the menu.
                DropdownMenuItem(onClick = {
                    onOptionSelected(option); expanded = false
                }, text = {
                    Text(text = option, color = textColor, fontSize = 14.sp, style = VenAppTheme.defaultTextStyle)
                })
            }
        }
    }
}

@Composable
fun MyTextField(content: String, onValueChange: (String) -> Unit, hint: String, maxLength: Int = Int.MAX_VALUE, modifier: Modifier = Modifier) {
    // The same interaction source is given to the TextField below, so this composable can observe
    // that field's focus.
    val interactionSource = remember { MutableInteractionSource() }
    val isFocused by interactionSource.collectIsFocusedAsState()
    // The hint-coloured border is added only while focused and is chained after fillMaxWidth, so
    // it spans the full width.
    val focusModifier = if (isFocused) {
        Modifier.border(
            width = 1.dp,
            color = ThemeColors.hintColor(), // Focused border color
            shape = RoundedCornerShape(6.dp)
        )
    } else {
        Modifier
    }
    // Edits that would exceed maxLength are dropped whole, not truncated. For example, with
    // maxLength 5 and "abcd", pasting "xy" gives "abcdxy" (length 6), so the callback is skipped
    // and the field stays "abcd". Passing content through take(maxLength) keeps a longer incoming
    // value from being displayed past the limit.
    TextField(
        value = content.take(maxLength),
        onValueChange = { new: String ->
            if (new.length <= maxLength) {
                onValueChange(new)
            }
        },
        modifier = modifier
            .fillMaxWidth().then(focusModifier)
            .heightIn(min = 180.dp, max = 300.dp),
        textStyle = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.Normal),
        placeholder = { Text(hint, color = ThemeColors.hintColor(), fontSize = 14.sp, style = VenAppTheme.defaultTextStyle.copy(fontWeight = FontWeight.Normal)) },
        interactionSource = interactionSource,
        shape = MaterialTheme.shapes.small.copy(CornerSize(6.dp)),
        colors = TextFieldDefaults.colors(
            focusedContainerColor = ThemeColors.inputBackgroundColor(),
            unfocusedContainerColor = ThemeColors.inputBackgroundColor(),
            disabledContainerColor = ThemeColors.inputBackgroundColor(),
            cursorColor = ThemeColors.primaryColor(),
            focusedTextColor = ThemeColors.primaryColor(),
            unfocusedTextColor = ThemeColors.primaryColor(),
            focusedIndicatorColor = ThemeColors.inputIndicatorColor(),
            unfocusedIndicatorColor = ThemeColors.inputIndicatorColor(),
            disabledIndicatorColor = ThemeColors.inputIndicatorColor()
        )

    )
}
