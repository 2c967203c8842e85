/*
 * Shows a bottom sheet for editing a video-generation prompt. ImageToVideoDialog owns a visibility
 * flag, composes the sheet only while the flag is true, and returns the flag so the caller can
 * open the sheet by setting it. TipsView gets that same flag and closes the sheet from the confirm
 * icon or when the text field loses focus. It edits a local TextFieldValue seeded from
 * generateVM.promptText, copies every change back into promptText, and shows a character counter
 * against a limit chosen by the current model type.
 */
package com.obvinix.ven.common.composeDialog.imagetovideo

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.ModalBottomSheetProperties
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.obvinix.ven.common.composeUtils.antiShakeClick

import unnamed.BaseTextStyle
import unnamed.DialogBackground
import unnamed.GenerateVideoState.ModelType
import unnamed.LocalGenerateVideoState
import unnamed.R
import unnamed.ScrollbarStyle
import unnamed.ScrollbarThumb
import unnamed.ScrollbarTrack
import unnamed.TextGray
import unnamed.VerticalScrollbar
import unnamed.rememberScrollbarAdapter
import unnamed.withAlpha

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ImageToVideoDialog(): MutableState<Boolean> {
    // skipPartiallyExpanded makes the sheet open straight to full height, and confirmValueChange
    // returning true accepts every state change, so dragging the sheet down can hide it.
    val state = rememberModalBottomSheetState(
        skipPartiallyExpanded = true,
        confirmValueChange = {
            true
        },
    )
    // Remembered here and returned, so the caller and TipsView share one flag; the sheet exists
    // only while it is true.
    val showState = remember { mutableStateOf(false) }
    // Setting the flag to false removes the sheet from composition, which disposes TipsView and
    // runs its onDispose, clearing focus.
    if (showState.value){
        ModalBottomSheet(
            onDismissRequest = {
                showState.value = false
            },
            sheetState = state,
            shape = RoundedCornerShape(
                topStart = 12.dp,
                topEnd = 12.dp
            ),
            containerColor = DialogBackground,
            dragHandle = {},
            contentWindowInsets = { WindowInsets(0, 0, 0, 0) },
            properties = ModalBottomSheetProperties(),
            content = {
                TipsView(showState)
            }
        )
    }
    return showState
}
@Composable
fun TipsView(showState: MutableState<Boolean>){
    val context = LocalContext.current
    val generateVM = LocalGenerateVideoState.current
    val focusRequester = remember { FocusRequester() }
    val localFocusManager = LocalFocusManager.current
    val listState = rememberLazyListState()

    // Seeded only once, at first composition, because remember has no key; later outside writes to
    // promptText do not reach this field.
    val tfvState = remember { mutableStateOf(TextFieldValue(generateVM.promptText.value)) }
    val selectRangeState = remember { mutableStateOf<TextRange?>(null) }
    val clipboardManager = LocalClipboardManager.current
    // Holds 1500 until the effect below replaces it with the limit for the current model.
    val inputLimit = remember { mutableIntStateOf(1500) }
    // Re-runs whenever the model type changes; for example, KELING sets the counter limit to 2500
    // and SORA2 sets it to 500.
    LaunchedEffect(generateVM.modelType.value) {
         // Used as an expression with no else branch, so it must cover every ModelType; a new
         // model type needs its own branch here.
         val limit = when (generateVM.modelType.value){
            ModelType.HAILUO->1500
            ModelType.PIXVER->1500
            ModelType.HUOSHAN_LITE-> 500
            ModelType.HUOSHAN_PRO->500
            ModelType.KELING->2500
            ModelType.SORA2->500
            ModelType.VEO3-> 500
        }
        inputLimit.intValue = limit
    }
    // Runs once and moves the cursor to the end of the seeded text; for "cat" it sets a collapsed
    // selection at 3, after the last letter.
    LaunchedEffect(Unit){
        selectRangeState.value = TextRange(tfvState.value.text.length)
        tfvState.value = tfvState.value.copy(selection = selectRangeState.value!!)
    }
    // Keyed on the whole TextFieldValue, so a change to the cursor alone also re-runs it. Because
    // it runs after composition, promptText lags the field by one frame.
    LaunchedEffect(tfvState.value) {
        generateVM.promptText.value = tfvState.value.text
    }

    // Height follows width; a 360dp wide sheet is about 234dp tall (360 / 1.5375).
    Column(modifier = Modifier
        .fillMaxWidth()
        .aspectRatio(1.5375f)
        .background(Color.White, RoundedCornerShape(
            topStart = 12.dp,
            topEnd = 12.dp
        )), horizontalAlignment = Alignment.CenterHorizontally) {
        // Two children stack in this black box: the text panel first, then the overlay column with
        // the counter row drawn on top of it.
        Box(modifier = Modifier
            .fillMaxSize()
            .background(Color.Black)) {
            // The padding covers start, top and end only, so the panel reaches the bottom edge
            // under the counter row.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(12.dp, 12.dp, 12.dp)
                    .fillMaxWidth()
                    .aspectRatio(1.5375f)
                    .background(
                        Color.White.withAlpha(.1f),
                        shape = RoundedCornerShape(
                            topStart = 8.dp,
                            topEnd = 8.dp
                        )
                    )
            ) {
                // The 35dp bottom padding keeps scrolled text clear of the counter row overlaid at
                // the bottom.
                LazyColumn(modifier = Modifier
                    .fillMaxSize()
                    .padding(bottom = 35.dp),
                        state = listState,
                ) {
                    // One item holds the whole field, so long text scrolls through the list and
                    // the scrollbar can follow it.
                    item {
                        // The 50dp bottom padding adds scroll room below the last line of text.
                        val modifier = Modifier
                            .padding(0.dp,0.dp,0.dp,50.0.dp)
                            .focusRequester(focusRequester)
                            .onFocusChanged {
                                // Setting the flag to the focus state means losing focus closes
                                // the whole sheet.
                                showState.value = it.isFocused
                            }
                            .onKeyEvent { keyEvent ->
                                if (keyEvent.key == Key.Paste) {
                                    // 从剪贴板获取文本
                                    val clipboardText = clipboardManager.getText()?.text ?: ""
                                    // The event is consumed, so a Paste key press never inserts
                                    // text into the field; the clipboard text is only printed.
                                    println("拦截到粘贴内容: $clipboardText")
                                    // 返回 true 表示事件已处理，不再继续传递
                                    true
                                } else {
                                    // 其他按键事件，返回 false 继续传递
                                    false
                                }
                            }
                        // onValueChange stores the new value with its selection, which triggers
                        // the sync effect above.
                        BasicTextField(
                            value = tfvState.value,
                            onValueChange = {
                                tfvState.value = it.copy(text = it.text)
                            },
                            modifier = modifier,
                            textStyle = TextStyle(
                                color = Color.White,
                                fontSize = 14.sp
                            ),
                            cursorBrush = SolidColor(Color.White),
                            decorationBox = { innerTextField ->
                                Box(modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(15.dp, 15.dp, 15.dp, 15.dp)) {

                                    // Checks promptText rather than the field's own text, so the
                                    // placeholder follows the synced value.
                                    if (generateVM.promptText.value.isBlank()) {
                                        Text(
                                            text = stringResource(R.string.input_default),
                                            color = Color(0XFF999999),
                                            fontSize = 14.sp,
                                            style = BaseTextStyle,
                                        )
                                    }
                                    // Called after the placeholder, so typed text draws over it.
                                    innerTextField()
                                }

                                DisposableEffect(focusRequester) {
                                    // Its key is the remembered requester, so it runs once. Focus
                                    // is requested as the field enters composition, and the
                                    // onDispose clears focus when the sheet leaves.
                                    focusRequester.requestFocus()
                                    onDispose {
                                        localFocusManager.clearFocus()
                                    }
                                }
                            },
                        )
                    }
                }
                // Reads the same listState as the LazyColumn, so the thumb tracks the text scroll;
                // with alwaysVisible false it is not always shown. The thumb uses white at 20% and
                // 50% alpha, and the track is transparent.
                VerticalScrollbar(
                    rememberScrollbarAdapter(listState),
                    ScrollbarStyle(
                        52.dp,
                        8.dp,
                        300,
                        ScrollbarThumb(
                            RoundedCornerShape(8.dp),
                            Color.White.withAlpha(0.2f),
                            Color.White.withAlpha(0.5f)
                        ),
                        ScrollbarTrack(
                            RoundedCornerShape(8.dp),
                            Color.Transparent,
                            Color.Transparent
                        )
                    ),
                    Modifier
                        .align(Alignment.TopEnd)
                        .fillMaxHeight(),
                    alwaysVisible = false,
                )
            }
            // The weighted empty box takes all free height, which pushes the counter row to the
            // bottom of the panel.
            Column(modifier = Modifier.fillMaxSize()) {
                Box(modifier = Modifier.weight(1f)) {
                }
                Row(modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 12.dp), verticalAlignment = Alignment.CenterVertically) {
                    Row(modifier = Modifier, verticalAlignment = Alignment.CenterVertically)
                    {
                        // The delete icon shows only while the synced prompt has non-blank text.
                        AnimatedVisibility(!generateVM.promptText.value.isBlank()){
                            Image(painter = painterResource(R.drawable.svg_icon_delete_80),
                                contentDescription = "",
                                modifier = Modifier
                                    .padding(start = 12.dp)
                                    .width(22.dp)
                                    .height(22.dp)
                                    .antiShakeClick {
                                        // Both are cleared. Writing promptText directly hides the
                                        // icon and shows the placeholder at once, without waiting
                                        // for the sync effect.
                                        generateVM.promptText.value = ""
                                        tfvState.value = tfvState.value.copy(text = "")
                                    })
                        }
                        Spacer(modifier = Modifier.height(25.dp).width(5.dp))
                        Row(modifier = Modifier)
                        {
                            // Counts the field's own text, not promptText. It is gray when empty,
                            // red above the limit and white otherwise; for example, 501 characters
                            // under a 500 limit turns red. The limit only colors the count, and
                            // input is not cut off.
                            val inputNum = tfvState.value.text
                            Text(text = inputNum.length.toString(), color = if (inputNum.isNotEmpty()) if (inputNum.length>inputLimit.intValue) Color.Red else Color.White else TextGray, fontSize = 12.sp, style = BaseTextStyle.copy(fontWeight = FontWeight.W400))
                            Text(text = "/${inputLimit.intValue.toString()}", color = TextGray, fontSize = 12.sp, style = BaseTextStyle.copy(fontWeight = FontWeight.W400))
                        }
                    }
                    Spacer(modifier = Modifier.weight(1f))
                    // Only hides the sheet; the text is already in promptText through the sync
                    // effect.
                    Image(painter = painterResource(R.drawable.svg_input_ok),
                        contentDescription = "",
                        modifier = Modifier
                            .padding(0.dp, 0.dp, 12.dp, 10.dp)
                            .antiShakeClick {
                                showState.value = false
                            },
                    )
                }
                // A 3dp spacer adds a small bottom gap below the counter row.
                Spacer(modifier = Modifier.fillMaxWidth().height(3.dp))
            }
        }
    }
}
