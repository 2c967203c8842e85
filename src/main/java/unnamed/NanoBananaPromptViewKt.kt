/*
 * Shows a blurred, collapsible panel whose text comes from a retry configuration. A keyed effect
 * parses holder.retryConfig with Gson into NanoPram and stores its prompt. It also looks up a
 * material in MaterialRepository by pram.chlidid and pram.templeid to get a translated
 * description. Both values go into remembered state that the layouts read. AnimatedContent
 * switches on isExpanded between a one-line bar and a column with the full scrollable text, and
 * the end icons of each layout flip that flag.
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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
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
import com.obvinix.ven.model.nanobanana.NanoPram
import dev.chrisbanes.haze.HazeState
import dev.chrisbanes.haze.HazeStyle
import dev.chrisbanes.haze.hazeChild

@Composable
fun NanoBananaPromptView(hazeState: HazeState) {
    // Starts collapsed, and only the two icon clicks below change it.
    var isExpanded by remember { mutableStateOf(false) }
    // 下面传入数据
    var prompt by remember { mutableStateOf("") }
    var description by remember { mutableStateOf("") }
    val holder = LocalPlayerHolder.current
    // Picks the prompt text (true) or the description text (false) in both layouts below.
    val isVisibility by remember { mutableStateOf(false) }
    // Reruns whenever holder.retryConfig changes and cancels any run still in progress. A null
    // parse result or missing fields leave the prompt empty.
    LaunchedEffect(holder.retryConfig){
        val pram = GsonProvider.getGson().fromJson(holder.retryConfig, NanoPram::class.java)
        prompt = pram?.prompt ?: ""
        // A null chlidid is looked up as an empty id, and the null-safe access below covers a
        // category that is not found.
        val category = MaterialRepository.findCategory(pram?.chlidid ?: "")

        // Takes the first material whose id equals templeid. If none matches, the description
        // becomes empty.
        val materailBean = category?.list?.firstOrNull { it?.id == pram?.templeid }
        description = materailBean?.independentProperties?.materialLang?.data?.lang?.getTransByLanguage() ?: ""
    }

    val layoutModifier = Modifier.fillMaxWidth()

    // Created outside AnimatedContent so the list keeps its scroll position when the panel is
    // collapsed and then expanded again.
    val scrollState = rememberLazyListState()
    // The haze blur sits on the animated container, so both layouts share the same 24 dp blurred
    // background.
    AnimatedContent(
        targetState = isExpanded,
        modifier = layoutModifier.hazeChild(
            hazeState,
            style = HazeStyle(
                backgroundColor = backgroundColor,
                tint = null,
                blurRadius = 24.dp
            )
        ),
        label = ""
    ) {
        // it is the target isExpanded value, and false gives the 48 dp single-line bar.
        if (!it) {
            Row(layoutModifier.height(48.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start){
                Image(painterResource(DrawableRes.svg_start_icon),"", modifier = Modifier.padding(start = 12.dp, end = 6.dp))

                // weight(1f) gives the text all the width between the two icons, so with maxLines
                // 1 a long text is cut with an ellipsis. When isVisibility is true, the label
                // resource is formatted with one empty argument and the prompt is appended after
                // it.
                Text(
                    text = if(isVisibility) String.format(stringResource(StringResources.prompt),"") + prompt else description,
                    modifier = Modifier.weight(1f),
                    color = Color.White,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.W700,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = defaultTextStyle
                )
                // Clicking this icon expands the panel.
                Image(painterResource(DrawableRes.svg_mormol_icon),"back", modifier = Modifier
                    .padding(start = 6.dp, end = 12.dp)
                    .antiShakeClick {
                        isExpanded = true
                    })
            }
        } else {
            // The expanded layout is a header row with the label and a collapse icon, then the
            // full text below it.
            Column(layoutModifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start) {
                Row(layoutModifier.height(48.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start){
                    // Shows the label only when isVisibility is true. Otherwise the header row
                    // holds just the icon.
                    Text(
                        text = if(isVisibility) String.format(stringResource(StringResources.prompt),"") else "" ,
                        modifier = Modifier.padding(start = 12.dp),
                        color = Color.White,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.W700,
                        maxLines = 1,
                        style = defaultTextStyle
                    )
                    // Pushes the collapse icon to the right edge.
                    Spacer(Modifier.weight(1f))
                    Image(painterResource(DrawableRes.svg_exprot_icon),"back", modifier = Modifier
                        .padding(end = 12.dp)
                        .antiShakeClick {
                            isExpanded = false
                        })
                }
                // The Box lets the scrollbar overlay the right edge of the list instead of taking
                // width from it.
                Box(contentAlignment = Alignment.TopStart){

                    LazyColumn(state = scrollState) {
                        item {
                            // Has no maxLines, so the text wraps and the LazyColumn scrolls it
                            // when it is taller than the space.
                            Text(
                                text = if(isVisibility) prompt else description,
                                modifier = Modifier.fillMaxWidth().padding(start = 12.dp, end = 12.dp),
                                color = Color.White,
                                fontSize = 12.sp,
                                fontWeight = FontWeight.W700,
                                style = defaultTextStyle
                            )
                        }
                    }

                    // The adapter reads the same scrollState as the LazyColumn, which keeps the
                    // thumb in step with the list.
                    val adapter = rememberLazyScrollbarAdapter(scrollState)
                    // Track colours are transparent in both states, so only the thumb shows,
                    // moving from 20% to 50% white alpha on hover.
                    VerticalScrollbar(
                        adapter = adapter,
                        modifier = Modifier
                            .align(Alignment.TopEnd)
                            .fillMaxHeight(),
                        style = ScrollbarStyle(
                            minimalHeight = 52.dp,
                            thickness = 8.dp,
                            hoverDurationMillis = 300,
                            thumbStyle = ScrollbarThumbStyle(
                                shape = RoundedCornerShape(8.dp),
                                unhoverColor = Color.White.copy(alpha = 0.2f),
                                hoverColor = Color.White.copy(alpha = 0.5f)
                            ),
                            trackStyle = ScrollbarTrackStyle(
                                shape = RoundedCornerShape(8.dp),
                                unhoverColor = Color.Transparent,
                                hoverColor = Color.Transparent
                            )
                        )
                    )
                }
            }
        }
    }
}
