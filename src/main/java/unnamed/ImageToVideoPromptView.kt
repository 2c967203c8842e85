/*
 * Shows the prompt from a generation retry config in a blurred bar that switches between a
 * one-line collapsed row and an expanded view that scrolls the full text. A LaunchedEffect parses
 * playerHolder.retryConfig from LocalPlayerHolder into two string states and a Boolean flag. The
 * composable body reads those states, so every write from the effect triggers recomposition. The
 * flag temlateId chooses what is shown: promptTextKey with a label when set, defaultTextSource
 * otherwise. isExpanded changes only through the two icon clicks, and AnimatedContent switches
 * layouts on it.
 */
package unnamed

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.obvinix.ven.common.composeUtils.antiShakeClick
import com.obvinix.ven.model.generate.ConfyUiImageToVideoPram
import com.obvinix.ven.model.generate.GenerateRetryConfig

import dev.chrisbanes.haze.HazeState
import dev.chrisbanes.haze.HazeStyle
import dev.chrisbanes.haze.hazeChild

@Composable
fun ImageToVideoPromptView(hazeState: HazeState) {
    // Remembered local state, so the expanded or collapsed choice survives recomposition but
    // resets when this composable leaves the composition.
    val isExpanded = remember { mutableStateOf(false) }
    // Starts empty, so the text shows nothing until the effect writes the parsed prompt.
    val promptTextKey = remember { mutableStateOf("") }

    // Only the non-workflow branch writes this. In the workflow case it stays empty, and it is not
    // shown there because the flag is set true.
    val defaultTextSource = remember { mutableStateOf("") }
    val playerHolder = LocalPlayerHolder.current


    // When true, the views show promptTextKey after the prompt label. When false, they show
    // defaultTextSource with no label.
    val temlateId = remember {
        mutableStateOf(false)
    }

    // The LaunchedEffect is keyed on this value. When a recomposition sees a different value, the
    // running effect is cancelled and a fresh parse starts.
    val config = playerHolder.retryConfig

    LaunchedEffect(config) {

        // Holds the text found by either branch. It stays empty when no node or template matches,
        // so the states then get an empty string.
        var promptValue = ""
        // The parse type is chosen by a plain substring test on the raw JSON string, not by a
        // parsed field.
        val w = playerHolder.retryConfig.contains("work_flow")
        if (w) {
            // The result is handled as nullable, so a null result leaves promptValue empty.
            var json = GsonProvider.getInstance().fromJson(
                playerHolder.retryConfig,
                ConfyUiImageToVideoPram::class.java
            )
            json?.inputNode?.let {
                // Only the first input node with type 48 counts, and its url field becomes the
                // prompt text. Later nodes that match are ignored.
                val first = it.firstOrNull { item ->
                    item.type == 48
                }
                first?.let { value ->
                    value.url?.let { value ->
                        promptValue = value
                    }

                }
            }
            // The value is always written, even when empty, so a prompt from an earlier config is
            // replaced.
            setText(promptTextKey, promptValue)

            // Workflow configs always take the labelled promptTextKey path.
            setOtherFlag(temlateId, true)

        } else {
            val json = GsonProvider.getInstance().fromJson(
                playerHolder.retryConfig,
                GenerateRetryConfig::class.java
            )
            // Falls back to an empty string when either the parse result or its prompt field is
            // null.
            setText(promptTextKey, json?.prompt ?: "")
            // True exactly when templateId is null, empty or whitespace. A null json also gives
            // true, because json?.templateId is then null. For example, templateId "abc" gives
            // false, which selects defaultTextSource.
            setOtherFlag(temlateId, json?.templateId.isNullOrBlank())
            // Looks up the category by resclassid, using an empty string when it is missing. It
            // then takes the first list item whose id equals restemplateId. A null anywhere in
            // this chain leaves templateInfo null.
            val templateInfo =
                MaterialRepository.findCategoryById(json?.resclassid ?: "")?.list?.firstOrNull { item ->
                    item?.id == json?.restemplateId
                }
            // Walks the nested materialLang path and keeps the string from getTransByLanguage. A
            // null at any step leaves promptValue empty.
            templateInfo?.let { info ->
                info.independentProperties?.materialLang?.data?.lang?.getTransByLanguage()
                    ?.let { lang ->
                        promptValue = lang
                    }
            }
            // Written even when empty, which replaces text left from an earlier config.
            setSecondText(defaultTextSource, promptValue)

        }

        // Debug text, built but not logged
        "reconfig${playerHolder.retryConfig}"
        "prtm${getText(promptTextKey)}"

    }

    // Created outside AnimatedContent so that the LazyColumn and its scrollbar adapter share one
    // state object. The same object is reused after collapsing and expanding again.
    val listState = rememberLazyListState()

    // The hazeChild modifier blurs whatever lies behind this bar with a 24 dp radius, using the
    // hazeState the caller supplies.
    AnimatedContent(
        targetState = getFlag(isExpanded),
        modifier = Modifier.fillMaxWidth()
            .hazeChild(
                state = hazeState,
                style = HazeStyle(
                    backgroundColor = ThemeColors.backgroundColor(),
                    tint = null,
                    blurRadius = 24.dp

                )
            ), label = ""
    ) { expanded ->
        if (!expanded) {
            // Collapsed layout: a 48 dp row with a leading icon, weighted text cut to one line
            // with an ellipsis, and a trailing icon that expands the bar.
            Row(
                modifier = Modifier.fillMaxWidth().height(48.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                Image(
                    painter = painterResource(R.drawable.svg_start_icon),
                    "",
                    modifier = Modifier.padding(start = 12.dp, end = 6.dp)
                )
                Text(
                    if (isOtherFlagSet(temlateId)) {
                        // The label resource is formatted with an empty argument, and the prompt
                        // is appended directly after it.
                        stringResource(R.string.prompt).format("") + getText(promptTextKey)
                    } else {
                        "${getSecondText(defaultTextSource)}"
                    },
                    modifier = Modifier.weight(1f),
                    color = Color.White,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    style = VenAppTheme.defaultTextStyle
                )
                // The antiShakeClick handler sets isExpanded to true, which makes AnimatedContent
                // show the expanded layout.
                Image(
                    painter = painterResource(R.drawable.svg_mormol_icon),
                    contentDescription = "back",
                    modifier = Modifier.padding(start = 6.dp, end = 12.dp).antiShakeClick {
                        setFlag(isExpanded, true)
                    })
            }
        } else {
            // Expanded layout: a 48 dp header row above the full text in a scrollable list.
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth().height(48.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start,
                ) {
                    Text(
                        if (isOtherFlagSet(temlateId)) {
                            // The label appears only when the flag is true. Otherwise an empty
                            // Text still keeps its start padding.
                            stringResource(R.string.prompt).format("")
                        } else {
                            ""
                        },
                        modifier = Modifier.padding(start = 12.dp),
                        color = Color.White,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Bold,
                        maxLines = 1,
                        style = VenAppTheme.defaultTextStyle
                    )
                    // The weighted spacer pushes the collapse icon to the right end of the row.
                    Spacer(Modifier.weight(1f))
                    Image(
                        painter = painterResource(R.drawable.svg_exprot_icon),
                        contentDescription = "back",
                        modifier = Modifier.padding(end = 12.dp).antiShakeClick {
                            setFlag(isExpanded, false)
                        })
                }
                // A Box lets the scrollbar overlay the top-end edge of the list instead of taking
                // space of its own.
                Box(
                    contentAlignment = Alignment.TopStart
                ) {

                    LazyColumn(
                        state = listState,
                    ) {
                        // A single item holds the whole text with no maxLines, so a long prompt
                        // wraps and scrolls instead of being cut off.
                        item {
                            Text(
                                if (isOtherFlagSet(temlateId)) {
                                    getText(promptTextKey)
                                } else {
                                    "${getSecondText(defaultTextSource)}"
                                },
                                modifier = Modifier.fillMaxWidth().padding(start = 12.dp, end = 12.dp),
                                color = Color.White,
                                fontSize = 12.sp,
                                fontWeight = FontWeight.Bold,
                                style = VenAppTheme.defaultTextStyle
                            )
                        }
                    }
                    // The adapter reads listState, so the thumb follows the list's scroll
                    // position. The track colours are transparent, so only the thumb is drawn,
                    // brighter while hovered.
                    val adapter = rememberScrollbarAdapter(listState)
                    VerticalScrollbar(
                        adapter = adapter,
                        style = ScrollbarStyle(
                            minimalHeight = 52.dp,
                            thickness = 8.dp,
                            hoverDurationMillis = 300,
                            thumbStyle = ThumbStyle(
                                shape = RoundedCornerShape(8.dp),
                                unhoverColor = Color.White.copy(alpha = 0.2f),
                                hoverColor = Color.White.copy(alpha = 0.5f),
                            ),
                            trackStyle = TrackStyle(
                                shape = RoundedCornerShape(8.dp),
                                unhoverColor = Color.Transparent,
                                hoverColor = Color.Transparent,
                            ),
                        ),
                        modifier = Modifier.align(Alignment.TopEnd).fillMaxHeight(),
                        enablePressToScroll = false,
                    )

                }

            }
        }

    }
}


/**
 * Thin wrappers that read or write MutableState.value. A read made through them during composition
 * is still tracked, so writes from the effect recompose the view.
 */
private fun getFlag(r: MutableState<Boolean>) = r.value
private fun getOtherFlag(r: MutableState<Boolean>) = r.value
private fun setFlag(r: MutableState<Boolean>, value: Boolean) {
    r.value = value
}

private fun setOtherFlag(r: MutableState<Boolean>, value: Boolean) {
    r.value = value
}

private fun getText(r: MutableState<String>) = r.value
private fun setText(r: MutableState<String>, value: String) {
    r.value = value
}

private fun getSecondText(r: MutableState<String>) = r.value
private fun setSecondText(r: MutableState<String>, value: String) {
    r.value = value
}

/**
 * Performs the same read as getOtherFlag, and all three text choices depend on it.
 */
private fun isOtherFlagSet(r: MutableState<Boolean>) = getOtherFlag(r)
