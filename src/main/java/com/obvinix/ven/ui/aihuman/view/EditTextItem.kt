/*
 * Renders an editable multi-line text field as a lazy-list item. It is backed by a caller-owned
 * MutableState, so every edit is written straight back to that state and recomposes the field. The
 * decoration box overlays a grey placeholder on the inner field, and whether it shows depends on
 * the script copy held in the DigitalHumanState (typedScript), not on the field's own text.
 */
package com.obvinix.ven.ui.aihuman.view

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.sp
import com.obvinix.ven.R
import unnamed.DigitalHumanState
import unnamed.VenAppTheme

class EditTextItem(
    private val modifier: Modifier,
    private val state: MutableState<TextFieldValue>,
    private val digitalHuman: DigitalHumanState
) {

    /**
     * Must be called inside a lazy list item because it is an extension on LazyItemScope; the
     * field wraps its text over at most 150 lines.
     */
    @Composable
    fun LazyItemScope.drawItem() {
        BasicTextField(
            value = state.value,
            onValueChange = {
                onValueChange(state, it)
            },
            modifier = modifier,
            readOnly = false,
            textStyle = TextStyle(color = Color.White, fontSize = 12.sp),
            maxLines = 150,
            cursorBrush = SolidColor(Color.White),
            decorationBox = { innerTextField ->
                PlaceholderDecorator(digitalHuman).decorate(innerTextField)
            }
        )
    }

    class PlaceholderDecorator(private val digitalHuman: DigitalHumanState) {
        @Composable
        fun decorate(innerTextField: @Composable () -> Unit) {
            // The Box stacks the placeholder and the field at the top-start corner, so the
            // placeholder sits where the cursor starts; innerTextField is drawn last, so it is on
            // top.
            Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
                // Placeholder is shown while the text is blank
                if (digitalHuman.typedScript.value.isBlank()) {
                    Text(
                        text = stringResource(R.string.input_dialogue),
                        color = Color(0xFF999999),
                        fontSize = 12.sp,
                        style = VenAppTheme.defaultTextStyle
                    )
                }
                innerTextField()
            }
        }
    }

    /**
     * Stores the whole new TextFieldValue, so the selection and composition from the edit are kept
     * along with the text.
     */
    private fun onValueChange(state: MutableState<TextFieldValue>, it: TextFieldValue) {
        state.value = it.copy(text = it.text)
    }

}
